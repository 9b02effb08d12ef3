/*
 * Store item value object filled from a JSON object. initFromJson first keeps the raw text through
 * setJsonText, then copies each key that is present and not null through its matching setter. Two
 * string codes are mapped to enums that fall back to UNKNOWN or DEFAULT on unrecognised text, so
 * after parsing type and bonusType are never null. Fields start with empty strings or default
 * constants, and a missing key leaves that value in place.
 */
package app.store;

import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.vo.JsonVo;

import org.json.JSONObject;

public class StoreItem extends JsonVo {
    /**
     * Read by both getId and getItemId, which always return the same value.
     */
    private long itemId;
    private String itemCode = "";
    private String os = "";
    /**
     * Stays UNKNOWN until setType maps a recognised code.
     */
    private ItemType type = ItemType.UNKNOWN;
    private String title = "";
    private String limitCountDesc = "";
    private String expiredAtDesc = "";
    private int price;
    private int bonus;
    /**
     * Stays DEFAULT until setBonusType maps a recognised code.
     */
    private BonusType bonusType = BonusType.DEFAULT;
    private int tier;

    /**
     * Maps the bonus_type string code to a constant.
     */
    public enum BonusType {
        DEFAULT("D"),
        PICKUP("P");

        private final String value;

        BonusType(String str) {
            this.value = str;
        }

        /** @see ItemType#fromValue(String) */
        public static BonusType fromValue(String str) {
            // str must be non-null, because equals is called on it and null would throw
            // NullPointerException.
            for (BonusType bonusType : values()) {
                if (str.equals(bonusType.value)) {
                    return bonusType;
                }
            }
            // Any unmatched code falls back to DEFAULT instead of failing.
            return DEFAULT;
        }
    }

    /**
     * Item kind carrying both a string code, matched by fromValue, and a numeric code, matched by
     * fromCode; UNKNOWN is the fallback for both.
     */
    public enum ItemType {
        UNKNOWN("", -100),
        COIN_CHARGE_AND_BUY_TICKET_ITEM("TC", 1),
        COIN_CHARGE_ONLY_ITEM("CC", 11);

        private final int code;
        private final String value;

        ItemType(String str, int i) {
            this.value = str;
            this.code = i;
        }

        /** @see BonusType#fromValue(String) */
        public static ItemType fromValue(String str) {
            // Returns the first constant whose string code equals str; fromValue("TC") yields
            // COIN_CHARGE_AND_BUY_TICKET_ITEM, and any unmatched text yields UNKNOWN.
            for (ItemType itemType : values()) {
                if (str.equals(itemType.value)) {
                    return itemType;
                }
            }
            return UNKNOWN;
        }

        /**
         * Numeric counterpart of fromValue: fromCode(11) yields COIN_CHARGE_ONLY_ITEM, while an
         * unlisted code such as 5 falls through to UNKNOWN.
         */
        public static ItemType fromCode(int i) {
            for (ItemType itemType : values()) {
                if (i == itemType.code) {
                    return itemType;
                }
            }
            return UNKNOWN;
        }

        public int getCode() {
            return this.code;
        }

        public String getValue() {
            return this.value;
        }
    }

    public long getId() {
        return this.itemId;
    }

    public String getItemCode() {
        return this.itemCode;
    }

    public long getItemId() {
        return this.itemId;
    }

    public String getOs() {
        return this.os;
    }

    public int getPrice() {
        return this.price;
    }

    public ItemType getType() {
        return this.type;
    }

    public String getTitle() {
        return this.title;
    }

    public int getBonus() {
        return this.bonus;
    }

    public String getLimitCountDesc() {
        return this.limitCountDesc;
    }

    public String getExpiredAtDesc() {
        return this.expiredAtDesc;
    }

    public BonusType getBonusType() {
        return this.bonusType;
    }

    public int getTier() {
        return this.tier;
    }

    /**
     * Writes itemId, the field behind both getId and getItemId.
     */
    public void setId(long j) {
        this.itemId = j;
    }

    public void setItemCode(String str) {
        this.itemCode = str;
    }

    public void setOs(String str) {
        this.os = str;
    }

    public void setPrice(int i) {
        this.price = i;
    }

    /**
     * Takes the raw string code rather than an ItemType and stores the mapped constant.
     */
    public void setType(String str) {
        this.type = ItemType.fromValue(str);
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setBonus(int i) {
        this.bonus = i;
    }

    public void setLimitCountDesc(String str) {
        this.limitCountDesc = str;
    }

    public void setExpiredAtDesc(String str) {
        this.expiredAtDesc = str;
    }

    /**
     * Takes the raw string code and stores the mapped BonusType, so unknown text becomes DEFAULT.
     */
    public void setBonusType(String str) {
        this.bonusType = BonusType.fromValue(str);
    }

    public void setTier(int i) {
        this.tier = i;
    }

    /**
     * Synchronized, so concurrent calls on one item do not interleave their setter sequences; a
     * null argument returns at once and leaves the item unchanged.
     */
    public synchronized void initFromJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        try {
            // The full raw JSON is stored before any field parsing, so the text is kept even if a
            // later step throws.
            setJsonText(jSONObject.toString());
            // Each key is applied only when present and not JSON null, so absent keys keep the
            // previous value; for example {"price":300} updates price and leaves tier and title as
            // they were.
            if (jSONObject.has("id") && !jSONObject.isNull("id")) {
                setId(jSONObject.optLong("id", 0L));
            }
            if (jSONObject.has("price") && !jSONObject.isNull("price")) {
                // With no fallback given, a non-numeric price becomes 0 through optInt's default.
                setPrice(jSONObject.optInt("price"));
            }
            if (jSONObject.has("tier") && !jSONObject.isNull("tier")) {
                setTier(jSONObject.optInt("tier", 0));
            }
            if (jSONObject.has("item_code") && !jSONObject.isNull("item_code")) {
                setItemCode(jSONObject.optString("item_code"));
            }
            if (jSONObject.has("os") && !jSONObject.isNull("os")) {
                setOs(jSONObject.optString("os", ""));
            }
            if (jSONObject.has("type") && !jSONObject.isNull("type")) {
                // An unrecognised type string becomes UNKNOWN via fromValue.
                setType(jSONObject.optString("type", ""));
            }
            if (jSONObject.has("bonus") && !jSONObject.isNull("bonus")) {
                setBonus(jSONObject.optInt("bonus", 0));
            }
            if (jSONObject.has("title") && !jSONObject.isNull("title")) {
                setTitle(jSONObject.optString("title", ""));
            }
            if (jSONObject.has("limit_cnt_desc") && !jSONObject.isNull("limit_cnt_desc")) {
                setLimitCountDesc(jSONObject.optString("limit_cnt_desc", ""));
            }
            if (jSONObject.has("expired_at_desc") && !jSONObject.isNull("expired_at_desc")) {
                setExpiredAtDesc(jSONObject.optString("expired_at_desc", ""));
            }
            if (jSONObject.has("bonus_type") && !jSONObject.isNull("bonus_type")) {
                setBonusType(jSONObject.optString("bonus_type", ""));
            }
        } catch (Exception e) {
            // Every exception is logged and swallowed, so fields set before the failure remain and
            // the caller sees no error.
            LogUtil.printException(e);
        }
    }
}
