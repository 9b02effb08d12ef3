/*
 * Top-level promotion payload whose SerializedName keys map JSON onto the fields. It is built by
 * create, which hands the JSONObject and this class to JsonUtils.parseObject. Lists start empty,
 * nextRequestAt starts as an empty string and the object fields start null, so any field the parse
 * leaves untouched keeps these starting values.
 */
package zenterex.promotion;

import app.model3.Banner;
import app.model3.ValueObject;

import home.MyHomeSettings;
import home.VoMainTreasure;

import java.util.ArrayList;

import jp.seltarel.zenterex.kotlin.vogson.channel.VoChannel;
import jp.seltarel.zenterex.util.JsonUtils;

import app.main.model.MainPickListButton;

import org.json.JSONObject;

import zenterex.model.MessageItem;
import zenterex.model.PromotionSection;

import com.google.gson.annotations.SerializedName;

public class PromotionResponse implements ValueObject {
    @SerializedName("promotion")
    public ArrayList<MessageItem> promotionList = new ArrayList<>();
    @SerializedName("promotion_banners")
    public ArrayList<MessageItem> promotionBannerList = new ArrayList<>();
    @SerializedName("channel")
    public VoChannel channel = null;
    @SerializedName("slots")
    public ArrayList<PromotionSection> slotList = new ArrayList<>();
    @SerializedName("bottom_banners")
    public ArrayList<Banner> bottomBannerList = new ArrayList<>();
    /**
     * Delay in milliseconds, which stays at 1000 unless the parse sets it.
     */
    @SerializedName("toros_vimp_delay_msec")
    public long torosDelayMilliSec = 1000L;
    @SerializedName("picklist_btn")
    public MainPickListButton pickListButton = null;
    @SerializedName("treasure")
    public VoMainTreasure treasure = null;
    @SerializedName("next_request_at")
    public String nextRequestAt = "";
    @SerializedName("my_home_settings")
    public MyHomeSettings myHomeSettings = null;

    /**
     * The result, and what a null argument does, depend wholly on JsonUtils.parseObject, since
     * this method adds no checks of its own.
     */
    public static PromotionResponse create(JSONObject jsonObject) {
        return JsonUtils.parseObject(jsonObject, PromotionResponse.class);
    }
}
