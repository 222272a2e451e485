/*
 * Runs after images finish downloading. It notifies the game, then gives each seated player who
 * has an image URL with a cached, unrecycled bitmap a rounded portrait at their chair.
 */
package com.zalveren.baccarat;

import com.mw.activity.MWBitmap;
import com.mw.libgdxgeneral.RoundedCornerImage;
import com.zalveren.baccarat.components.Player;
import com.zalveren.baccarat.utils.ErrorHandler;

import java.util.Iterator;

class ImageDownloadRunnable implements Runnable {

    final PlayingScreen playingScreen;

    ImageDownloadRunnable(PlayingScreen playingScreen) {
        this.playingScreen = playingScreen;
    }

    @Override
    public void run() {
        // A failed notification is reported but does not stop the player portraits from updating.
        try {
            ((PokerGame) playingScreen.game).imagesDownloaded();
        } catch (Throwable e) {
            ErrorHandler.handleException(e);
        }
        Iterator<Player> playerIterator = playingScreen.pokerTable.getPlayers().iterator();
        while (playerIterator.hasNext()) {
            Player player = playerIterator.next();
            if (player != null) {
                try {
                    if (player.playerImageURL != null) {
                        MWBitmap mwBitmap = PlayingScreen.imageDownloader.getBitmap(player.playerImageURL);
                        if ((mwBitmap != null) && (mwBitmap.bitmap != null) && !mwBitmap.bitmap.isRecycled()) {
                            // usingDownloadedImage makes the swap happen once per player, so later
                            // runs leave that player's portrait alone.
                            if (!player.usingDownloadedImage) {
                                // The first portrait is created at 50 * RATIO pixels and centred
                                // on the chair by subtracting half its size. For example, a chair
                                // x of 300 and a width of 50 give x 275. An existing actor only
                                // gets its bitmap replaced.
                                if (player.playerRoundedImage == null) {
                                    player.playerRoundedImage = new RoundedCornerImage(((PokerGame) playingScreen.game),(int) (50 * Assets.RATIO), mwBitmap.bitmap);
                                    player.playerRoundedImage.setPosition(player.getChair().playerChairPos.x - player.playerRoundedImage.getWidth() / 2f, player.getChair().playerChairPos.y - player.playerRoundedImage.getHeight() / 2f);
                                    PlayingScreen.stage.addActor(player.playerRoundedImage);
                                } else {
                                    player.playerRoundedImage.setBitmap(mwBitmap.bitmap);
                                }
                                player.usingDownloadedImage = true;
                            }
                        }
                    }

                } catch (Exception e) {
                    ErrorHandler.handleException(e);
                }
            }
        }
    }

}
