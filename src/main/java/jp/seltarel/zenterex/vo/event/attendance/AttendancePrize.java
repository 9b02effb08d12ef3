/*
 * Holds one prize step of an attendance card, filled from two JSON shapes. initFromJson reads the
 * step's base info: number, title, type, amount and creation time. initFromUserAttendancePrizeJson
 * reads those keys plus the user's gacha and expiry data, and can be applied over an object
 * already filled by initFromJson, changing only the keys it finds. Dates stay as raw strings and
 * are parsed when read, and the nested PrizeType turns server codes into enum constants.
 */
package jp.seltarel.zenterex.vo.event.attendance;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.seltarel.zenterex.kotlin.manager.AttendanceManager;
import jp.seltarel.zenterex.util.DateUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.vo.JsonVo;

import app.model3.ValueObject;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class AttendancePrize extends JsonVo implements ValueObject {
    /**
     * Step on the card, read from "num"; it is 0 until set and is the key the card's map uses.
     */
    int stepNumber = 0;
    String title = "";

    private int amount = 0;
    /**
     * Null until a "type" key is read, and never null afterwards, since convert falls back to
     * UNKNOWN.
     */
    PrizeType prizeType;
    String rewardExpiredAt;
    String createAt;

    public String getRewardGachaId() {
        return rewardGachaId;
    }

    String rewardGachaId = "";
    /**
     * Raw time string; didGacha tests only whether it is set.
     */
    String rewardGachaUsedAt;
    /**
     * From "gacha_coin" via optInt, which gives 0 when the value is not a number.
     */
    int rewardGachaCoin;
    String rewardGachaCoinExpiredAt;

    public int getStepNumber() {
        return stepNumber;
    }

    public String getTitle() {
        return title;
    }

    public int getAmount() {
        return amount;
    }

    public PrizeType getPrizeType() {
        return prizeType;
    }

    @Nullable
    public Date getRewardExpiredAt() {
        return formatDate(rewardExpiredAt);
    }

    public int getRewardGachaCoin() {
        return rewardGachaCoin;
    }

    @Nullable
    public Date getCreateAt() {
        return formatDate(createAt);
    }

    @Nullable
    public Date getRewardGachaUsedAt() {
        return formatDate(rewardGachaUsedAt);
    }

    @Nullable
    public Date getRewardGachaCoinExpiredAt() {
        return formatDate(rewardGachaCoinExpiredAt);
    }

    @Nullable
    private Date formatDate(@Nullable String dateString) {
        return StringUtils.isNullOrEmpty(dateString) ? null : _process_format(dateString);
    }

    @Nullable
    private Date _process_format(@NonNull String dateString) {
        Date ret;

        try {
            // A new formatter per call, because SimpleDateFormat keeps mutable state and is not
            // thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT_STRING, Locale.getDefault());
            ret = sdf.parse(dateString);
        } catch (ParseException e) {
            LogUtil.printStackTrace(e);
            // A malformed date makes AttendanceManager clear its cached card, and the getter
            // returns null.
            AttendanceManager.INSTANCE.clearCachedCard();
            ret = null;
        }

        return ret;
    }

    /**
     * Private, so amount is set only while JSON is parsed.
     */
    private void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    /**
     * Matching is exact and case-sensitive: "GC" gives GACHA, while "gc" gives UNKNOWN.
     */
    public void setPrizeType(String prizeType) {
        this.prizeType = PrizeType.convert(prizeType);
    }

    public void setRewardExpiredAt(String rewardExpiredAt) {
        this.rewardExpiredAt = rewardExpiredAt;
    }

    public void setRewardGachaCoin(int rewardGachaCoin) {
        this.rewardGachaCoin = rewardGachaCoin;
    }

    public void setRewardGachaCoinExpiredAt(String rewardGachaCoinExpiredAt) {
        this.rewardGachaCoinExpiredAt = rewardGachaCoinExpiredAt;
    }

    public void setRewardGachaId(String rewardGachaId) {
        this.rewardGachaId = rewardGachaId;
    }

    public void setRewardGachaUsedAt(String rewardGachaUsedAt) {
        this.rewardGachaUsedAt = rewardGachaUsedAt;
    }

    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads only the base prize info and leaves gacha and expiry fields as they are; an exception
     * is logged and ends the parse at the key that failed.
     */
    public synchronized void initFromJson(JSONObject jsonObject) {
        if (jsonObject == null || StringUtils.isNullOrEmpty(jsonObject.toString())) {
            return;
        }

        try {
            if (jsonObject.has("num") && !jsonObject.isNull("num")) {
                setStepNumber(jsonObject.optInt("num"));
            }

            if (jsonObject.has("title") && !jsonObject.isNull("title")) {
                setTitle(jsonObject.optString("title"));
            }

            if (jsonObject.has("type") && !jsonObject.isNull("type")) {
                setPrizeType(jsonObject.optString("type"));
            }

            if (jsonObject.has("amount") && !jsonObject.isNull("amount")) {
                setAmount(jsonObject.optInt("amount"));
            }

            if (jsonObject.has("created_at") && !jsonObject.isNull("created_at")) {
                setCreateAt(jsonObject.optString("created_at"));
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Keys missing from this JSON keep their current values, which lets info from initFromJson
     * survive when AttendanceCard reuses the same object.
     */
    public synchronized void initFromUserAttendancePrizeJson(JSONObject jsonObject) {
        if (jsonObject == null || StringUtils.isNullOrEmpty(jsonObject.toString())) {
            return;
        }

        try {
            if (jsonObject.has("num") && !jsonObject.isNull("num")) {
                setStepNumber(jsonObject.optInt("num"));
            }

            if (jsonObject.has("type") && !jsonObject.isNull("type")) {
                setPrizeType(jsonObject.optString("type"));
            }

            if (jsonObject.has("title") && !jsonObject.isNull("title")) {
                setTitle(jsonObject.optString("title"));
            }

            if (jsonObject.has("amount") && !jsonObject.isNull("amount")) {
                setAmount(jsonObject.optInt("amount"));
            }

            if (jsonObject.has("gacha_id") && !jsonObject.isNull("gacha_id")) {
                setRewardGachaId(jsonObject.optString("gacha_id"));
            }

            if (jsonObject.has("gacha_used_at") && !jsonObject.isNull("gacha_used_at")) {
                setRewardGachaUsedAt(jsonObject.optString("gacha_used_at"));
            }

            if (jsonObject.has("gacha_coin") && !jsonObject.isNull("gacha_coin")) {
                setRewardGachaCoin(jsonObject.optInt("gacha_coin"));
            }

            if (jsonObject.has("gacha_coin_expired_at") && !jsonObject.isNull("gacha_coin_expired_at")) {
                setRewardGachaCoinExpiredAt(jsonObject.optString("gacha_coin_expired_at"));
            }

            if (jsonObject.has("expired_at") && !jsonObject.isNull("expired_at")) {
                setRewardExpiredAt(jsonObject.optString("expired_at"));
            }

            if (jsonObject.has("created_at") && !jsonObject.isNull("created_at")) {
                setCreateAt(jsonObject.optString("created_at"));
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * A null or unparsable expiry counts as not expired, and the comparison uses server time
     * rather than device time.
     */
    public boolean isRewardGachaCoinExpire() {
        return getRewardGachaCoinExpiredAt() != null && getRewardGachaCoinExpiredAt().getTime() < DateUtils.getServerTimeMillis();
    }

    /**
     * Checks only that a used-at string was stored, without parsing it.
     */
    public boolean didGacha() {
        return rewardGachaUsedAt != null;
    }

    public boolean isRewardExpired() {
        return getRewardExpiredAt() != null && getRewardExpiredAt().getTime() < DateUtils.getServerTimeMillis();
    }


    /**
     * Codes are not unique: FREE_PLUS_TICKET and GACHA both use 3.
     */
    public enum PrizeType implements ValueObject {
        UNKNOWN("", -100),
        PRESENT_COIN("PC", 1),
        PRESENT_TICKET("PT", 2),
        FREE_PLUS_TICKET("FP", 3),
        GACHA("GC", 3),
        BLANK("BK", 4),
        ;

        private final String value;
        public String getValue() {
            return value;
        }
        private final int code;
        public int getCode() {
            return code;
        }

        PrizeType(String value, int code) {
            this.value = value;
            this.code = code;
        }

        public static PrizeType convert(String prizeType) {
            for (PrizeType type : values()) {
                // A null argument makes this equals call throw NullPointerException.
                if (prizeType.equals(type.value)) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        /**
         * Scans in declaration order and returns the first match, so convert(3) yields
         * FREE_PLUS_TICKET and never GACHA; a code with no match, such as 5, gives UNKNOWN.
         */
        public static PrizeType convert(int prizeType) {
            for (PrizeType type : values()) {
                if (prizeType == type.code) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }
}
