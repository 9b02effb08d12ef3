/*
 * Getter-only view of one ad's metadata: identifiers, spot and placement, size, video traits,
 * tracking URLs and extras. Two members take a key to look up unit configuration or asset info,
 * and four are marked deprecated.
 */
package app.ads2;

import com.fyber.inneractive.sdk.config.global.s_2;

import java.util.List;

import org.json.JSONObject;

public interface AdData {
    String getCreativeId();

    String getAdId();

    List<Integer> getAllowedSizes();

    /**
     * Boxed Boolean, so callers must allow for null here, unlike the primitive isSkippable.
     */
    Boolean isVideo();

    @Deprecated
    String getLegacyId();

    String getAdUnitId();

    String getSpotId();

    String getSpotName();

    List<String> getImpressionUrls();

    @Deprecated
    String getLegacyName();

    String getPublisherId();

    int getHeight();

    int getWidth();

    @Deprecated
    String getLegacyUrl();

    boolean isSkippable();

    int getDuration();

    String getCampaignId();

    List<String> getClickUrls();

    List<Integer> getBitrates();

    String getContentType();

    JSONObject getExtras();

    s_2 getUnitConfig(String key);

    String getPlacementId();

    com.fyber.inneractive.sdk.dv.g_2 getAssetInfo(String key);

    String getAdDetails();

    @Deprecated
    String getVastXml();
}
