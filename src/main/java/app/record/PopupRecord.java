package app.record;

import com.google.gson.annotations.SerializedName;

import app.model3.ValueObject;

/**
 * The review popup last shown: its key and when it was shown, kept as JSON in the user's settings.
 */
public class PopupRecord implements ValueObject {
    @SerializedName("recent_popup_key")
    public String recentPopupKey = "";

    @SerializedName("recent_displayed_date")
    public long recentDisplayedDate = 0L;
}
