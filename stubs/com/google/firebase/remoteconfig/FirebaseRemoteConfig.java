// Stand-in for Firebase Remote Config: there is no config server, so every getter hands back the
// default the app set for its key (false, 0 or "" for a key without one), and a fetch activates nothing,
// unless a test has set the key's value with setTestValue.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, String> testValues = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(-1L);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /** For tests only: the value the config server hands out for the key (null: none, the default applies). */
    public synchronized void setTestValue(String key, String value) {
        if (value == null) {
            testValues.remove(key);
        } else {
            testValues.put(key, value);
        }
    }

    private synchronized String value(String key) {
        if (testValues.containsKey(key)) return testValues.get(key);
        Object value = defaults.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        String value = value(key);
        return value != null && (value.equalsIgnoreCase("true") || value.equals("1"));
    }

    public double getDouble(String key) {
        try {
            String value = value(key);
            return value == null ? 0.0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public long getLong(String key) {
        try {
            String value = value(key);
            return value == null ? 0L : (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String key : defaults.keySet()) {
            all.put(key, new FirebaseRemoteConfigValue(value(key)));
        }
        return all;
    }

    public String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }
}
