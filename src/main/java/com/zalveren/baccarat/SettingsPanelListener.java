package com.zalveren.baccarat;

import a.a.a_2;
import a.a.m;

class SettingsPanelListener implements m {
    final PlayingScreen playingScreen;

    SettingsPanelListener(PlayingScreen playingScreen) {
        this.playingScreen = playingScreen;
    }

    @Override
    public void onEvent(int eventType, a_2 event) {
        // With settingsPanelON false, the panel is hidden and the settings button shown;
        // btn_settings1 is re-enabled either way.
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
