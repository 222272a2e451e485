/*
 * Reads and writes the user's on/off settings (game music, sound effects, news, request pop-ups,
 * notifications) in the app's private SharedPreferences file named by Assets.PREFS_NAME. Each
 * setting has a getter that returns true while the key has never been written, a setter that
 * commits at once, and a toggle that writes back the opposite of the current value. Music and
 * sound keys come from string resources and so need the Context; the other three use the public
 * constants. Every error is swallowed: getters then return false and setters change nothing.
 */
package com.zalveren.baccarat.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.R;

public class Settingsdata {
    public static final String KEY_SHOW_REQUEST_POPUPS = "settings_show_request_popups";
    public static final String KEY_SHOW_NOTIFICATIONS = "settings_show_notifications";
    public static final String KEY_SHOW_NEWS = "settings_shownews";
    private Context ctxt;
    private SharedPreferences preferences;

    public static Settingsdata getInstance(Context ctxt) {
        // Builds a new instance on every call rather than caching one; instances share state only
        // through the preferences file.
        return new Settingsdata(ctxt);
    }

    private Settingsdata(Context ctxt) {
        super();

        try {
            this.ctxt = ctxt;
            // If this throws, preferences stays null and each later call falls into its own catch:
            // getters return false, and setters and toggles do nothing.
            this.preferences = ctxt.getSharedPreferences(Assets.PREFS_NAME, Context.MODE_PRIVATE);
        } catch (Throwable e) {
        }
    }

    private Settingsdata(SharedPreferences preferences) {
        super();

        this.preferences = preferences;
    }

    public void setChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        try {
            // Registering a callback to be invoked when a change happens to a preference
            preferences.registerOnSharedPreferenceChangeListener(listener);
        } catch (Throwable e) {
        }
    }

    public boolean isSameSharedPreference(SharedPreferences pref) {
        // Compares by reference, so a change callback can tell whether the SharedPreferences it
        // received is the file this object uses.
        return this.preferences == pref;
    }

    public boolean isGameMusicOn() {
        boolean gMusic = false;
        try {
            // With the default true, music counts as on until the user turns it off; false comes
            // back only when false is stored or the lookup throws.
            gMusic = this.preferences.getBoolean(this.ctxt.getResources().getString(R.string.KEY_SOUND_GAME_MUSIC), true);
        } catch (Throwable e) {
        }
        return gMusic;
    }

    public void setGameMusic(boolean isEnabled) {
        try {
            SharedPreferences.Editor preferencesEditor = this.preferences.edit();
            preferencesEditor.putBoolean(this.ctxt.getResources().getString(R.string.KEY_SOUND_GAME_MUSIC), isEnabled);
            // commit() writes synchronously, so a getter called right after sees the new value;
            // its boolean result is not checked.
            preferencesEditor.commit();
        } catch (Throwable e) {
        }
    }

    public void toggleGameMusic() {
        try {
            // Because the getter defaults to true, the first toggle on a fresh preferences file
            // turns the setting off.
            if (isGameMusicOn()) {
                setGameMusic(false);
            } else {
                setGameMusic(true);
            }
        } catch (Throwable e) {
        }
    }

    public boolean isSoundEffectsOn() {
        boolean gMusic = false;
        try {
            gMusic = this.preferences.getBoolean(this.ctxt.getResources().getString(R.string.KEY_SOUND_EFFECTS), true);
        } catch (Throwable e) {
        }
        return gMusic;
    }

    public void setSoundEffects(boolean isEnabled) {
        try {
            SharedPreferences.Editor preferencesEditor = this.preferences.edit();
            preferencesEditor.putBoolean(this.ctxt.getResources().getString(R.string.KEY_SOUND_EFFECTS), isEnabled);
            preferencesEditor.commit();
        } catch (Throwable e) {
        }
    }

    public void toggleSoundEffects() {
        try {
            if (isSoundEffectsOn()) {
                setSoundEffects(false);
            } else {
                setSoundEffects(true);
            }
        } catch (Throwable e) {
        }
    }

    public boolean isShowNewsOn() {
        boolean gMusic = false;
        try {
            // This key is a public constant rather than a string resource, so reading it needs no
            // Context resources.
            gMusic = this.preferences.getBoolean(KEY_SHOW_NEWS, true);
        } catch (Throwable e) {
        }
        return gMusic;
    }

    public void setShowNews(boolean isEnabled) {
        try {
            SharedPreferences.Editor preferencesEditor = this.preferences.edit();
            preferencesEditor.putBoolean(KEY_SHOW_NEWS, isEnabled);
            preferencesEditor.commit();
        } catch (Throwable e) {
        }
    }

    public void toggleShowNews() {
        try {
            if (isShowNewsOn()) {
                setShowNews(false);
            } else {
                setShowNews(true);
            }
        } catch (Throwable e) {
        }
    }

    public boolean isShowPopUpsOn() {
        boolean bGo = false;
        try {
            bGo = this.preferences.getBoolean(KEY_SHOW_REQUEST_POPUPS, true);
        } catch (Throwable e) {
        }
        return bGo;
    }

    public void setShowPopUps(boolean isEnabled) {
        try {
            SharedPreferences.Editor preferencesEditor = this.preferences.edit();
            preferencesEditor.putBoolean(KEY_SHOW_REQUEST_POPUPS, isEnabled);
            preferencesEditor.commit();
        } catch (Throwable e) {
        }
    }

    public boolean isShowNotifyOn() {
        boolean bGo = false;
        try {
            bGo = this.preferences.getBoolean(KEY_SHOW_NOTIFICATIONS, true);
        } catch (Throwable e) {
        }
        return bGo;
    }

    public void setShowNotify(boolean isEnabled) {
        try {
            SharedPreferences.Editor preferencesEditor = this.preferences.edit();
            preferencesEditor.putBoolean(KEY_SHOW_NOTIFICATIONS, isEnabled);
            preferencesEditor.commit();
        } catch (Throwable e) {
        }
    }

    public void toggleShowPopUps() {
        try {
            if (isShowPopUpsOn()) {
                setShowPopUps(false);
            } else {
                setShowPopUps(true);
            }
        } catch (Throwable e) {
        }
    }

    public void toggleNotifications() {
        try {
            if (isShowNotifyOn()) {
                setShowNotify(false);
            } else {
                setShowNotify(true);
            }


        } catch (Throwable e) {

        }
    }
}
