/*
 * Stand-in for Firebase Remote Config (not served here). The console's published values stand in a JSON
 * file, stubs/remote-config.json, or the file that the system property remote.config names.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
    private JSONObject fetched;
    private JSONObject active = new JSONObject();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings configSettings) {
        this.configSettings = configSettings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(configSettings);
    }

    /**
     * Reads the published values; the task fails when the file can't be read or holds no JSON object.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        try {
            String path = System.getProperty("remote.config", "stubs/remote-config.json");
            fetched = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Makes the fetched values the active ones; false when there are none to activate.
     */
    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public double getDouble(String key) {
        return active.optDouble(key, 0);
    }

    public boolean getBoolean(String key) {
        return active.optBoolean(key, false);
    }

    public String getString(String key) {
        return active.optString(key, "");
    }
}
