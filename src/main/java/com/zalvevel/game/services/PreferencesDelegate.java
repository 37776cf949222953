/*
 * Reads and writes strings in the libGDX preferences store named "StarFlyer", flushing after every
 * write so that each value is persisted at once. Constructing it requires Gdx.app to be
 * initialised.
 */
package com.zalvevel.game.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PreferencesDelegate {
    private Preferences preferences;

    public PreferencesDelegate() {
        preferences = Gdx.app.getPreferences("StarFlyer");
    }

    public void putString(String key, String value) {
        preferences.putString(key, value);
        preferences.flush();
    }

    public String getString(String key) {
        return preferences.getString(key);
    }
}
