/*
 * Runs when the settings panel tween ends. If the panel is now off, it hides the panel and shows
 * the settings button and its background if one exists. It always re-enables btn_settings1.
 */
package com.zalveren.baccarat;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class SettingsPanelListener implements TweenCallback {
    final PlayingScreen playingScreen;

    SettingsPanelListener(PlayingScreen playingScreen) {
        this.playingScreen = playingScreen;
    }

    @Override
    public void onEvent(int eventType, BaseTween<?> event) {
        if(!PlayingScreen.settingsPanelON){
            Assets.settingPanel.setVisible(false);
            Assets.btn_settings.setVisible(true);
            if(Assets.bsettingbg !=null){
                Assets.bsettingbg.setVisible(true);
            }
        }
        Assets.btn_settings1.setDisabled(false);
    }

}
