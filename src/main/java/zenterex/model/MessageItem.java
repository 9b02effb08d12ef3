/*
 * Banner subtype that adds a message text and the values of rcm_id and rcm_pos, all mapped by
 * SerializedName.
 */
package zenterex.model;

import app.model3.Banner;
import app.model3.ValueObject;

import com.google.gson.annotations.SerializedName;

public class MessageItem extends Banner implements ValueObject {
    @SerializedName("message")
    public String message = "";

    @SerializedName("rcm_id")
    public String torosRecommendId;

    @SerializedName("rcm_pos")
    public int torosItemPosition;
}
