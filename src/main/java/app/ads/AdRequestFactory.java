/*
 * Builds ad requests that share one setup: createBuilder applies the configured request agent and
 * AdMob network extras, and the two build methods either build it directly or set an ad string
 * first.
 */
package app.ads;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import adconfig.AdSettings;

public class AdRequestFactory {

    private AdSettings config;

    public AdRequestFactory(AdSettings config) {
        this.config = config;
    }

    public AdRequest buildRequest() {
        return createBuilder().build();
    }

    public AdRequest buildRequestWithAdString(String ad_string) {
        return createBuilder()
                .setAdString(ad_string)
                .build();
    }

    /**
     * Reads both values from the config on each call, so later config changes show up in the next
     * request built.
     */
    public AdRequest.Builder createBuilder() {
        return new AdRequest.Builder().setRequestAgent(config.getRequestAgent())
                .addNetworkExtrasBundle(AdMobAdapter.class, config.getNetworkExtras());
    }
}
