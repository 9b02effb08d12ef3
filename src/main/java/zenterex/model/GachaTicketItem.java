/*
 * Ticket value object filled either by Gson through its SerializedName fields or by initFromJson
 * from an org.json object, then classified by getType. A non-blank gachaCode makes it Gacha.
 * Otherwise a non-zero productId makes it GiftTicket, and anything else is UnKnown.
 */
package zenterex.model;

import app.model3.ValueObject;

import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.vo.JsonVo;

import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

public class GachaTicketItem extends JsonVo implements ValueObject {

    public enum ItemType {
        UnKnown,
        Gacha,
        GiftTicket
    }

    @SerializedName("expired_at")
    public String expiredDateTime = "";
    @SerializedName("gacha_code")
    public String gachaCode = "";
    @SerializedName("product_id")
    public long productId = 0;

    public void setExpiredDateTime(String expiredDateTime) {
        this.expiredDateTime = expiredDateTime;
    }

    private void setGachaCode(String gachaCode) {
        this.gachaCode = gachaCode;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public ItemType getType() {
        ItemType itemType = ItemType.UnKnown;
        try {
            String str = this.gachaCode;
            // Blank codes count as absent: a code of spaces trims to empty and falls through to
            // the productId check, while a code like G1 returns Gacha even when productId is also
            // set.
            if (str != null && str.trim().length() > 0) {
                return ItemType.Gacha;
            }
            if (this.productId != 0) {
                return ItemType.GiftTicket;
            }
            return itemType;
        } catch (Exception e) {
            LogUtil.printException(e);
            return itemType;
        }
    }

    /**
     * Each key is applied only when present and not JSON null, so a missing or null key keeps the
     * field's current value instead of resetting it. The early return on expired_at only skips
     * that last field. A null argument changes nothing.
     */
    public void initFromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            if (json.has("product_id") && !json.isNull("product_id")) {
                setProductId(json.optLong("product_id", 0L));
            }
            if (json.has("gacha_code") && !json.isNull("gacha_code")) {
                setGachaCode(json.optString("gacha_code", ""));
            }
            if (!json.has("expired_at") || json.isNull("expired_at")) {
                return;
            }
            setExpiredDateTime(json.optString("expired_at"));
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }
}
