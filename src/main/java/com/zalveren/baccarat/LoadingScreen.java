/*
 * Splash screen that loads two texture atlases and two fonts through a libGDX AssetManager while
 * drawing the splash actor. Each render call advances the loading. Once the game's startGame flag
 * is set and every queued asset has loaded, it hands the assets to Assets, disposes its stage,
 * hides any busy dialog and switches to PlayingScreen, and it does this only once. Until the flag
 * is set, random-table and single-player games keep asking the game to begin multiplayer play;
 * beginGame sets the flag.
 */
package com.zalveren.baccarat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.mw.libgdxgeneral.GameScreen;
import com.mw.libgdxgeneral.GameScreen.KeyCode;

public class LoadingScreen extends GameScreen implements AssetErrorListener {

	/**
	 * Static so unloadAllResources can reach it; each new LoadingScreen replaces it, so unloading
	 * acts on the latest one.
	 */
	static AssetManager manager = null;
	float totaltime = 0;
	private boolean gameInProgess = false;
	private boolean assetsLoaded = false;

	private Stage stage;

	public LoadingScreen(PokerGame pokerGame) {
		super(pokerGame);
		totaltime = 0;

		assetsLoaded = false;
		manager = new AssetManager();
		manager.setErrorListener(this);
	
		// Linear min and mag filters are applied to both font loads.
		BitmapFontParameter parameter = new BitmapFontParameter();
	    parameter.maxFilter = Texture.TextureFilter.Linear;
	    parameter.minFilter = Texture.TextureFilter.Linear;
		
		manager.load(Assets.commonTextureDir+"/common.pack", TextureAtlas.class);
		manager.load(Assets.textureDir+"/common.pack", TextureAtlas.class);
		manager.load(Assets.fontDir+"/font1.fnt", BitmapFont.class, parameter);
		manager.load(Assets.fontDir+"/font2.fnt", BitmapFont.class, parameter);

		// Stage coordinates use the fixed camera size, centred, so the splash is laid out
		// independently of the screen's pixel size.
		stage = new Stage(0,0,true);
		stage.setViewport(Assets.CAMERA_WIDTH, Assets.CAMERA_HEIGHT, false);
		stage.getCamera().position.set(Assets.CAMERA_WIDTH/2, Assets.CAMERA_HEIGHT/2, 0);
		stage.addActor(Assets.splashScreen);
	}
	@Override
	public void render(float delta) {
		// update() returns true only when every queued asset has finished, and it must be called
		// each frame for loading to progress.
		boolean update = manager.update();
		totaltime += delta;

		if (!gameInProgess && ((PokerGame)game).startGame  && !assetsLoaded && update) {

			TextureAtlas commonTextureAtlas = manager.get(Assets.commonTextureDir+"/common.pack", TextureAtlas.class);
			TextureAtlas ta = manager.get(Assets.textureDir+"/common.pack", TextureAtlas.class);

			// Each step is wrapped separately, so a failure in one still lets the later steps and
			// the screen switch run.
			try { Assets.loadFonts(manager); } catch (Throwable e) {}
			try { Assets.loadCommonTextures(((PokerGame)game), commonTextureAtlas, ((PokerGame)game).platFormSpecific.getActivity()); } catch (Throwable e) {}
			try { Assets.loadTextures(ta); } catch (Throwable e) {}
			try { Assets.resizeTextures(); } catch (Throwable e) {}
			try
			{
				assetsLoaded = true;
				// Disposes only this screen's stage; the loaded assets stay in the manager.
				dispose();
			} catch (Throwable e) {}
			if(((PokerGame)game).platFormSpecific.busyDialogVisible())
			((PokerGame)game).platFormSpecific.hideBusyDialog();
			((PokerGame)game).setScreen(new PlayingScreen(((PokerGame)game)));
			// Stops the switch from repeating if render runs again on this screen.
			gameInProgess = true;

		}
		
		if(!((PokerGame)game).startGame && 
				( ((PokerGame)game).gameParameters.gameType == GameType.RANDOMTABLE ||
						((PokerGame)game).gameParameters.gameType == GameType.SINGLEPLAYER) ) {
			((PokerGame)game).beginMultiPlayerGame();
		}
	
		GLCommon gl = Gdx.gl;
		Gdx.gl.glClearColor(0.2f, 0.2f, 0.2f, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		stage.act(delta);
		stage.draw();

	}
	public synchronized void beginGame() {
		((PokerGame)game).startGame = true;
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
	public static void unloadAllResources() 
	{
		manager.unload(Assets.commonTextureDir+"/common.pack");
		manager.unload(Assets.textureDir+"/common.pack");
		manager.unload(Assets.fontDir+"/font1.fnt");
		manager.unload(Assets.fontDir+"/font2.fnt");
		
		manager.dispose();
	}
	@Override
	public void error(com.badlogic.gdx.assets.AssetDescriptor asset, Throwable throwable) {
		Gdx.app.error("AssetManagerTest", "couldn't load asset '" + asset.fileName + "'", throwable);
	}
	@Override
	public boolean keyDown(KeyCode code) {
		// Only a back-key event with a count of 1 exits the app; events with any other count are
		// ignored.
		if(code.key == Input.Keys.BACK && code.count == 1) {
			try { Gdx.app.exit();  } catch (Exception e1) {}
		}	
		return false;
	}
	@Override
    public void resize(int width, int height) {
    	super.resize(width, height);
		Assets.resizeSplashScreen();
	}
}
