package com.mw.libgdxgeneral;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

/**
 * Base of the game's screens. It takes the input itself until a screen sets its own processor,
 * catches the Back and Menu keys, and hands each key press to keyDown(KeyCode) with a count of
 * the presses of that key since it was last released (1 = first press).
 */
public abstract class GameScreen implements Screen, InputProcessor {

	public Game game;
	private KeyCode keyCode = new KeyCode();

	public GameScreen(Game game) {
		this.game = game;
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		Gdx.input.setInputProcessor(this);
	}

	public abstract boolean keyDown(KeyCode keyCode);

	@Override
	public boolean keyDown(int keycode) {
		if (keyCode.key == keycode && keyCode.count > 0) {
			keyCode.count++;
		} else {
			keyCode.key = keycode;
			keyCode.count = 1;
		}
		return keyDown(keyCode);
	}

	@Override
	public boolean keyUp(int keycode) {
		if (keyCode.key == keycode) {
			keyCode.count = 0;
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	/**
	 * The key pressed and how many times it went down since it was last released.
	 */
	public static class KeyCode {
		public int key;
		public int count;
	}
}
