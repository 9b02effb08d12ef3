// Stand-in for AppLovin's SDK settings: kept as given; the ad stand-in loads no ads whatever they say.
package com.applovin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings are only stored here and the Context is ignored; the SDK stub never reads them, unlike
 * the real SDK.
 */
public class AppLovinSdkSettings {
    private boolean creativeDebuggerEnabled;
    private boolean muted;
    private List<String> initializationAdUnitIds;
    private final Map<String, String> extraParameters = new HashMap<>();

    public AppLovinSdkSettings(Context context) {
    }

    public boolean isCreativeDebuggerEnabled() {
        return creativeDebuggerEnabled;
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
        creativeDebuggerEnabled = enabled;
    }

    public void setInitializationAdUnitIds(List<String> adUnitIds) {
        initializationAdUnitIds = adUnitIds;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }
}
