/*
 * libgdx Game entry point that holds the launch parameters and a platform bridge. Most methods
 * pass straight to the platform object. Work that touches the playing screen is posted with
 * Gdx.app.postRunnable so it runs on the render thread on a later frame, and each of those
 * runnables checks that a PlayingScreen is current. create resets the shared state, sizes the
 * camera, loads the splash and shows a LoadingScreen. beginMultiPlayerGame then starts the game
 * from that loading screen.
 */
package com.zalveren.baccarat;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.mw.libgdxgeneral.PlatFormSpecific;
import com.zalveren.baccarat.components.Chair;
import com.zalveren.baccarat.components.Table;
import com.zalveren.baccarat.server.ServerMessage;

public class PokerGame extends Game {

    public GameParams gameParameters;

    /**
     * Set false in create and true in beginMultiPlayerGame.
     */
    public boolean startGame = false;

    public final PlatFormSpecific platFormSpecific;

    public PokerGame(GameParams gameParameters, PlatFormSpecific platFormSpecific) {
        this.gameParameters = gameParameters;
        this.platFormSpecific = platFormSpecific;
    }

    @Override
    public void create() {
        // PlayingScreen's state fields are static, so they keep values from any earlier game in
        // the same process unless they are reset here.
        startGame = false;
        PlayingScreen.gameState = -1;
        PlayingScreen.stateTime = 0;
        // Camera sizes come from the current window before the splash loads, and resize recomputes
        // them later.
        Assets.initCameraSizes(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Assets.loadSplashScreen();
        this.setScreen(new LoadingScreen(this));
    }

    /**
     * The parameters this game was started with, kept for the activity.
     */
    public GameParams getCachedGameData() {
        return gameParameters;
    }

    /**
     * The listener is stored on gameParameters, so the getter and setter share it with anything
     * holding the same parameters object.
     */
    public ScoreListener getScoreListener() {
        return gameParameters.scoreListener;
    }

    public void setScoreListener(ScoreListener scoreListener) {
        gameParameters.scoreListener = scoreListener;
    }

    public void setCommunicatingServerCallback() {
        platFormSpecific.setCommunicatingServerCallback();
    }

    public void sendGameAcceptRequest(String buddyId, String gameId, String playerId, String tableType, boolean state) {
        platFormSpecific.sendGameAcceptRequest(buddyId, gameId, playerId, tableType, state);
    }

    public void sendGameRoomDetails(String gameId, String playerId, String referredBy, String timeStamp) {
        platFormSpecific.sendGameRoomDetails(gameId, playerId, referredBy, timeStamp);
    }

    public void blockSeatFailed(String playerId, String gameId, String tableType, String gameType, double sessionId, long blockTime, ServerMessage message) {
        platFormSpecific.blockSeatFailed(playerId, gameId, tableType, gameType, sessionId, blockTime, message);
    }

    public void playSound(String soundToPlay) {
        platFormSpecific.playSound(soundToPlay);
    }

    public void playSoundDelayed(String bacSound, long quickMsgDuration) {
        platFormSpecific.playSoundDelayed(bacSound, quickMsgDuration);
    }

    public void playSound(String bacSound, String quickMessage) {
        platFormSpecific.playSound(bacSound, quickMessage);
    }

    public void beginMultiPlayerGame() {
        // The flag and the busy dialog are set even when the loading screen is not current, and in
        // that case only beginGame is skipped.
        startGame = true;
        platFormSpecific.showBusyDialog();
        if (getScreen() instanceof LoadingScreen)
            ((LoadingScreen) getScreen()).beginGame();
    }

    @Override
    public void dispose() {
        // super.dispose hides the current screen first, then the screen is disposed if one is set.
        super.dispose();
        if (getScreen() != null)
            getScreen().dispose();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // super.resize forwards the new size to the current screen before the camera sizes are
        // recomputed.
        Assets.initCameraSizes(width, height);
    }

    public void disconnectCurrentGameAndCleanup() {
        Gdx.app.postRunnable(new DisconnectCurrentGameRunnable(this));
    }

    public void reInitScreen() {
        Gdx.app.postRunnable(new ReInitScreenRunnable(this));
    }

    public boolean isEmptyChairAvailable() {
        // Expects the playing screen to be current because of the unchecked cast. With a limit of
        // 5 and 4 seated players, 5 - 4 = 1 > 0 gives true, and a full table gives false.
        return Table.MAX_PLAYERS_ON_TABLE - ((PlayingScreen) getScreen()).pokerTable.getPlayers().size() > 0;
    }

    public void blockASeat(long blockTime, double sessionId, ServerMessage message) {
        Gdx.app.postRunnable(new BlockSeatRunnable(this, blockTime, sessionId, message));
    }

    public void startSendingBuddyRequest(String playerId) {
        platFormSpecific.startSendingBuddyRequest(playerId);
    }

    public void imagesDownloaded() {
        platFormSpecific.imagesDownloaded();
    }

    public void removeNewsView(boolean closeAll) {
        platFormSpecific.removeNewsView(closeAll);
    }

    /**
     * Tips and gifts are queued for the render thread, and their runnables swallow any failure.
     */
    public void tipDealer(double tip) {
        Gdx.app.postRunnable(new TipDealerRunnable(this, tip));
    }

    public void sendGift(Chair chairFrom, int giftNo) {
        Gdx.app.postRunnable(new SendGiftRunnable(this, chairFrom, giftNo));
    }

    public void sendGiftToAll(int giftNo) {
        Gdx.app.postRunnable(new SendGiftToAllRunnable(this, giftNo));
    }
}
