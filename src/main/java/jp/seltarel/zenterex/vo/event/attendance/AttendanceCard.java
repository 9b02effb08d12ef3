/*
 * Holds one attendance card parsed from server JSON, together with its prize steps and the user's
 * progress on them. initFromJson fills the card's own fields, and
 * initFromAttendancePrizeInfoJsonArray then builds the prize list and a map keyed by step number.
 * initFromUserAttendancePrizeInfoJsonArray has to run after that, because it looks each user entry
 * up in the map and writes the user data onto those same prize objects. Dates are kept as raw
 * strings and parsed on every getter call, and expiry is judged against server time.
 */
package jp.seltarel.zenterex.vo.event.attendance;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import jp.seltarel.zenterex.kotlin.manager.AttendanceManager;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.DateUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.vo.JsonVo;

import app.model3.ValueObject;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class AttendanceCard extends JsonVo implements ValueObject {
    public AttendanceCard(JSONObject jsonObject) {
        initFromJson(jsonObject);
    }

    public AttendanceCard() {
    }

    public boolean isNew = false;
    long id = 0;
    String title = "";
    String description = "";
    /**
     * Raw server strings; getStartAt, getEndAt and getCheckedAt parse them again on each call and
     * return null when a string is unset or empty.
     */
    String startAt;
    String endAt;
    String checkedAt;
    /**
     * Hex colors with any '#' stripped by the setters; they stay "FFFFFF" until background_color,
     * attendance_color and button_color fill color1 to color3.
     */
    String color1 = "FFFFFF";
    String color2 = "FFFFFF";
    String color3 = "FFFFFF";

    @Deprecated
    String animationFlag = "";
    String backgroundImageUrl = "";
    ArrayList<AttendancePrize> attendancePrizeList = new ArrayList<>();

    /**
     * Index that initFromUserAttendancePrizeInfoJsonArray uses to find the prize to update; it
     * holds the same instances as attendancePrizeList, so an update made through it shows in both.
     */
    @NonNull
    ConcurrentHashMap<Integer, AttendancePrize> attendancePrizeVOHashMap = new ConcurrentHashMap<>();

    /**
     * Prizes in the order of the user array, each one the shared instance from the map; the
     * ForFilteredBlank list holds the same prizes minus those typed BLANK.
     */
    ArrayList<AttendancePrize> userAttendancePrizeList = new ArrayList<>();
    ArrayList<AttendancePrize> userAttendancePrizeListForFilteredBlank = new ArrayList<>();

    /**
     * A card with no end date, or one that fails to parse, is never expired; for example, endAt at
     * 10:00 with server time 10:01 gives true.
     */
    public boolean isExpired() {
        return getEndAt() != null && getEndAt().getTime() < DateUtils.getServerTimeMillis();
    }

    public String getAnimationFlag() {
        return animationFlag;
    }

    /**
     * Returns the live list rather than a copy, so callers see later reloads.
     */
    public ArrayList<AttendancePrize> getAttendancePrizeList() {
        return attendancePrizeList;
    }

    @NonNull
    public ConcurrentHashMap<Integer, AttendancePrize> getAttendancePrizeVOHashMap() {
        return attendancePrizeVOHashMap;
    }

    /**
     * Returns null for a null or empty path; otherwise passes the path and "x2" to ZenterexApi's
     * imageUrl.
     */
    public String getBackgroundImageThumbnailUrl() {
        return StringUtils.isNullOrEmpty(backgroundImageUrl) ? null : ZenterexApi.getInstance().imageUrl(backgroundImageUrl, "x2");
    }

    public Date getCheckedAt() {
        return formatDate(checkedAt);
    }

    public String getColor1() {
        return color1;
    }

    public String getColor2() {
        return color2;
    }

    public String getColor3() {
        return color3;
    }

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public Date getEndAt() {
        return formatDate(endAt);
    }

    public long getAttendanceCardId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Date getStartAt() {
        return formatDate(startAt);
    }

    @Nullable
    private Date formatDate(@Nullable String dateString) {
        return StringUtils.isNullOrEmpty(dateString) ? null : _process_format(dateString);
    }

    @Nullable
    private Date _process_format(@NonNull String dateString) {
        Date ret;

        try {
            // A new formatter is made on each call because SimpleDateFormat keeps mutable state
            // and is not thread-safe; names in the string are read in the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT_STRING, Locale.getDefault());
            ret = sdf.parse(dateString);
        } catch (ParseException e) {
            LogUtil.printStackTrace(e);
            // A bad date also makes AttendanceManager drop its cached card, and every later getter
            // call on the same value repeats this.
            AttendanceManager.INSTANCE.clearCachedCard();
            ret = null;
        }

        return ret;
    }

    public void setAnimationFlag(String animationFlag) {
        this.animationFlag = animationFlag;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public void setCheckedAt(@Nullable String checkedAt) {
        this.checkedAt = checkedAt;
    }

    public void setColor1(String color1) {
        // With a null argument, replace throws, the catch logs it and color1 keeps its old value;
        // "#1A2B3C" becomes "1A2B3C".
        try {
            this.color1 = color1.replace("#", "");
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public void setColor2(String color2) {
        try {
            this.color2 = color2.replace("#", "");
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public void setColor3(String color3) {
        try {
            this.color3 = color3.replace("#", "");
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Writes only fields whose key is present and non-null, so absent keys keep their defaults or
     * earlier values. An exception ends the parse at that point: a non-numeric "id" makes getLong
     * throw, and title and every later field stay unchanged.
     */
    public synchronized void initFromJson(@Nullable JSONObject jsonObject) {
        if (jsonObject == null || StringUtils.isNullOrEmpty(jsonObject.toString())) {
            return;
        }

        try {
            setJsonText(jsonObject.toString());
            if (jsonObject.has("id") && !jsonObject.isNull("id")) {
                setId(jsonObject.getLong("id"));
            }

            if (jsonObject.has("title") && !jsonObject.isNull("title")) {
                setTitle(jsonObject.optString("title"));
            }

            if (jsonObject.has("description") && !jsonObject.isNull("description")) {
                setDescription(jsonObject.optString("description"));
            }

            if (jsonObject.has("start_at") && !jsonObject.isNull("start_at")) {
                setStartAt(jsonObject.optString("start_at"));
            }

            if (jsonObject.has("end_at") && !jsonObject.isNull("end_at")) {
                setEndAt(jsonObject.optString("end_at"));
            }

            if (jsonObject.has("background_color") && !jsonObject.isNull("background_color")) {
                setColor1(jsonObject.optString("background_color"));
            }

            if (jsonObject.has("attendance_color") && !jsonObject.isNull("attendance_color")) {
                setColor2(jsonObject.optString("attendance_color"));
            }

            if (jsonObject.has("button_color") && !jsonObject.isNull("button_color")) {
                setColor3(jsonObject.optString("button_color"));
            }

            if (jsonObject.has("background_image") && !jsonObject.isNull("background_image")) {
                setBackgroundImageUrl(jsonObject.optString("background_image"));
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public synchronized void initFromAttendancePrizeInfoJsonArray(JSONArray jsonArray) {
        try {
            // A null or empty array returns before anything is cleared, so prizes from a previous
            // call stay.
            if (jsonArray == null || jsonArray.length() == 0) {
                return;
            }

            // The list and the map are both cleared, so no entries from an earlier call remain. A
            // duplicate step number appears twice in the list, but the map keeps the last one.
            attendancePrizeList.clear();
            attendancePrizeVOHashMap.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    AttendancePrize attendancePrize = new AttendancePrize();
                    // A prize whose JSON has no "num" keeps step 0 and is stored under key 0.
                    attendancePrize.initFromJson(jsonObject);
                    attendancePrizeList.add(attendancePrize);

                    attendancePrizeVOHashMap.put(attendancePrize.getStepNumber(), attendancePrize);
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public synchronized void initFromUserAttendancePrizeInfoJsonArray(JSONArray jsonArray) {
        try {
            // As above, an empty array leaves the previous user lists as they were.
            if (jsonArray == null || jsonArray.length() == 0) {
                return;
            }

            userAttendancePrizeList.clear();
            userAttendancePrizeListForFilteredBlank.clear();

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    AttendancePrize userAttendancePrize = new AttendancePrize();

                    userAttendancePrize.initFromUserAttendancePrizeJson(jsonObject);   // userPrize 정보는 이걸로 생성된다.(VO)

                    // 여기에 배치하는 userAttendancePrize 정보는 prizeInfo 정보를 기반으로 한 VO 에 userPrize 정보가 다시 파싱된 VO 다.
                    AttendancePrize attendancePrize = attendancePrizeVOHashMap.get(userAttendancePrize.getStepNumber());

                    // If no prize with this step was loaded, get returns null and this call
                    // throws; the inner catch logs it and skips only this entry.
                    attendancePrize.initFromUserAttendancePrizeJson(jsonObject);
                    userAttendancePrizeList.add(attendancePrize);

                    // A prize whose type was never read is null, which is not BLANK, so it stays
                    // in the filtered list.
                    if (attendancePrize.getPrizeType() != AttendancePrize.PrizeType.BLANK) {
                        userAttendancePrizeListForFilteredBlank.add(attendancePrize);
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Delegates wholly to AttendanceManager.isActive for this card.
     */
    public boolean needAnimation() {
        return AttendanceManager.INSTANCE.isActive(this);
    }

    @NonNull
    public ArrayList<AttendancePrize> getUserAttendancePrizeList() {
        return userAttendancePrizeList;
    }

    @NonNull
    public ArrayList<AttendancePrize> getUserAttendancePrizeListForFilteredBlank() {
        return userAttendancePrizeListForFilteredBlank;
    }
}
