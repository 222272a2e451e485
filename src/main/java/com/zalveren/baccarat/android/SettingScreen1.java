/*
 * Runs the settings screen: five preferences, each shown by a checkbox and a separate toggle view,
 * read from and written to the shared Settingsdata, plus a banner ad kept at the bottom right.
 * onCreate wires every control to onClick and syncs the checkboxes. onResume starts the ad loop in
 * adHandler, which attaches the ad view and reposts itself every 30 seconds until onPause sets
 * stopped. onStart and onStop reset nextAdView, so each visible session fetches a fresh ad on the
 * loop's first pass.
 */
package com.zalveren.baccarat.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.mw.commonutils.PAdwhirlLayout;
import com.zalveren.baccarat.android.data.Settingsdata;
import com.zalveren.baccarat.utils.ErrorHandler;

public class SettingScreen1 extends AbstractMasterActivity implements View.OnClickListener {


    public View nextAdView= null;
    boolean stopped = false;
    RelativeLayout layout = null;
    /**
     * Each message places the banner, then queues the next one 30000 ms later. The stopped flag is
     * checked both on arrival and before reposting, so after onPause a pending message does
     * nothing and the chain ends.
     */
    Handler adHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!stopped) {
                try {
                    if (nextAdView == null) 
                    {

                        // First pass only: the ad comes from adMgr; later passes reuse the same
                        // view.
                        nextAdView = adMgr.getAd(SettingScreen1.this);
                        float scale = SettingScreen1.this.getResources().getDisplayMetrics().density;

                        // 320x50 dp converted to pixels with rounding, e.g. density 1.5 gives
                        // 320*1.5+0.5 = 480.5, so 480 wide, and 50*1.5+0.5 = 75.5, so 75 high.
                        int height = (int) (50 * scale + 0.5f);
                        int width = (int) (320 * scale + 0.5f);

                        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(width, height);
                        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        try
                        {
                            // A view can have only one parent, so the shared ad layout is detached
                            // from wherever it sits before the banner is added here; a failure
                            // while detaching is ignored.
                            ViewGroup parentView = (ViewGroup) adMgr.adwhirlLayout.getParent();
                            if (parentView != null)
                                parentView.removeView(adMgr.adwhirlLayout);
                        }
                        catch(Exception e)
                        {
                        }
                        layout.addView(nextAdView, adParams);
                        layout.invalidate();

                    } else 
                    {
                        float scale = SettingScreen1.this.getResources().getDisplayMetrics().density;

                        int height = (int) (50 * scale + 0.5f);
                        int width = (int) (320 * scale + 0.5f);

                        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(width, height);
                        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        try
                        {
                            // On repeat passes the banner is removed from its parent first, since
                            // addView on a view that still has a parent throws.
                            ViewGroup parentView = (ViewGroup) nextAdView.getParent();
                            if (parentView != null)
                                parentView.removeView(nextAdView); 
                        }
                        catch(Exception e)
                        {
                        }
                        layout.addView(nextAdView, adParams);
                        layout.invalidate();
                    }
                } catch (Exception ex) {

                }
                // Reposting happens even when placing the ad threw, so one failed pass does not
                // end the loop.
                if (!stopped) {
                    Message nextMsg = new Message();

                    adHandler.sendMessageDelayed(nextMsg, 30000);
                }
            }
        }
    };


    @Override
    protected void onStart() {
        super.onStart();
        // Cleared so the first ad message after this start fetches a new ad instead of re-adding
        // the old view.
        nextAdView = null;
    }


    protected void onStop(){
        super.onStop();
        nextAdView= null;
    }


    Settingsdata settingsData;

    private CheckBox soundEffectsCheckBox;
    private View soundEffectsToggle;
    private CheckBox gameMusicCheckBox;
    private View gameMusicToggle;
    CheckBox showNewsCheckBox;
    private View showNewsToggle;
    private CheckBox showPopUpsCheckBox;
    private View showPopUpsToggle;
    private CheckBox showNotificationsCheckBox;
    private View showNotifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.decisionscreen1); 
            soundEffectsCheckBox = (CheckBox) findViewById(R.id.soundEffectsCB);
            soundEffectsCheckBox.setOnClickListener(this);
            soundEffectsToggle = findViewById(R.id.soundEffectsToggle);
            soundEffectsToggle.setOnClickListener(this);

            gameMusicCheckBox = (CheckBox) findViewById(R.id.gameMusicCB);
            gameMusicCheckBox.setOnClickListener(this);
            gameMusicToggle = findViewById(R.id.gameMusicToggle);
            gameMusicToggle.setOnClickListener(this);

            showNewsCheckBox = (CheckBox) findViewById(R.id.showNewsCB);
            showNewsCheckBox.setOnClickListener(this);
            showNewsToggle = findViewById(R.id.showNewsToggle);
            showNewsToggle.setOnClickListener(this);

            showPopUpsCheckBox = (CheckBox) findViewById(R.id.showPopUpCB);
            showPopUpsCheckBox.setOnClickListener(this);
            showPopUpsToggle = findViewById(R.id.showPopUpToggle);
            showPopUpsToggle.setOnClickListener(this);

            showNotificationsCheckBox = (CheckBox) findViewById(R.id.showNotificationsCB);
            showNotificationsCheckBox.setOnClickListener(this);
            showNotifications = findViewById(R.id.showNotificationsToggle);
            showNotifications.setOnClickListener(this);

            settingsData = GameApplication.getInstance().getSettingsData();
            // Runs after settingsData is set, since applyPreferences does nothing while it is
            // null. All of setup shares one try, so a missing view stops the remaining steps,
            // including the assignment of layout.
            applyPreferences();
            layout = (RelativeLayout)findViewById(R.id.masterLayout);
        } catch (Exception ex) {

        }     

    }

    protected void onResume() 
    {
        super.onResume();
        try 
        {
            // The back button is only wired when rdsid is non-null and non-empty; tapping it hides
            // the news container and button and turns news off.
            if (rdsid != null && !"".equals(rdsid)) 
            {
                final View closeBtn = findViewById(R.id.backBtn);
                closeBtn.setOnClickListener(new Button.OnClickListener() 
                {
                    @Override
                    public void onClick(View arg0) 
                    {
                        try 
                        {
                            findViewById(R.id.newscontainer).setVisibility(View.GONE);

                            findViewById(R.id.newsbutton).setVisibility(View.GONE);
                            settingsData.setShowNews(false);
                            showNewsCheckBox.setChecked(settingsData.isShowNewsOn());

                        } catch (Throwable t) 
                        {
                        }
                    }

                });
            }
        } catch (Throwable t) 
        {
            ;
        }
        // Any message still pending also has what 0, because new Message() defaults to it, so
        // clearing what 0 first means resuming twice never runs two ad loops at once.
        adHandler.removeMessages(0);
        stopped = false;
        Message msg = new Message();
        adHandler.sendMessage(msg);
        try
        {
            ((PAdwhirlLayout)adMgr.adwhirlLayout).startAds();
        }
        catch(Throwable t)
        {
        }
    }


    @Override
    public void onPause()
    {
        super.onPause();
        // Setting stopped before removing the banner makes any queued ad message a no-op.
        stopped= true;
        try
        {
            if (nextAdView != null)
            {
                layout.removeView(nextAdView); 
                ((PAdwhirlLayout)adMgr.adwhirlLayout).stopAds();
            }
        }
        catch(Exception e)
        {
        }

    }	

    /**
     * Copies each stored setting into its checkbox; a null settingsData leaves the checkboxes as
     * the layout set them.
     */
    private void applyPreferences() 
    {
        try 
        {
            if (settingsData != null)
            {
                soundEffectsCheckBox.setChecked(settingsData.isSoundEffectsOn());
                gameMusicCheckBox.setChecked(settingsData.isGameMusicOn());
                showNewsCheckBox.setChecked(settingsData.isShowNewsOn());
                showPopUpsCheckBox.setChecked(settingsData.isShowPopUpsOn());
                showNotificationsCheckBox.setChecked(settingsData.isShowNotifyOn());
            }
        } 
        catch (Throwable throwable)
        {
            ErrorHandler.handleException(throwable);
        }
    }

    /**
     * Clicking a checkbox flips its own checked state, while the toggle view does not. Setting
     * each box from the stored value after toggling keeps both paths showing the same state.
     */
    @Override
    public void onClick(View view) 
    {
        try
        {
            Button nb ;

            switch(view.getId())
            {
                case R.id.soundEffectsToggle:
                case R.id.soundEffectsCB:
                    settingsData.toggleSoundEffects();
                    soundEffectsCheckBox.setChecked(settingsData.isSoundEffectsOn());
                    break;

                case R.id.gameMusicToggle:
                case R.id.gameMusicCB:
                    settingsData.toggleGameMusic();
                    // Music also switches the running menu music, not just the stored flag.
                    AbstractMasterActivity.toggleMenuMusic();
                    gameMusicCheckBox.setChecked(settingsData.isGameMusicOn());
                    break;

                case R.id.showNewsToggle:
                case R.id.showNewsCB:
                    settingsData.toggleShowNews();
                    showNewsCheckBox.setChecked(settingsData.isShowNewsOn());
                    nb = (Button) findViewById(R.id.newsbutton);

                    if (nb != null) {
                        // News off hides both the news button and newsContainer; news on shows
                        // only the button and leaves the container as it is.
                        if (!settingsData.isShowNewsOn()) {
                            try
                            {
                                nb.setVisibility(View.GONE);
                                newsContainer.setVisibility(View.GONE);
                            } catch (Throwable t) {
                                ErrorHandler.handleException(t);
                            }

                        }
                        else
                        {
                            nb.setVisibility(View.VISIBLE);
                        }
                    }

                    break;

                case R.id.showPopUpToggle:
                case R.id.showPopUpCB:
                    settingsData.toggleShowPopUps();
                    showPopUpsCheckBox.setChecked(settingsData.isShowPopUpsOn());
                    break;

                case R.id.showNotificationsToggle:
                case R.id.showNotificationsCB:
                    settingsData.toggleNotifications();
                    showNotificationsCheckBox.setChecked(settingsData.isShowNotifyOn());
                    break;
            }
        }
        catch (Throwable throwable)
        {
            ErrorHandler.handleException(throwable);
        }

    }
}
