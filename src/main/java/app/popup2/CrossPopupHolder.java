package app.popup2;

import app.model3.ValueObject;
import org.jetbrains.annotations.Nullable;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped holder for an optional cross_popup JSON object; the annotation binds that key to the
 * field, which stays null when the key is absent.
 */
public final class CrossPopupHolder implements ValueObject {
    @SerializedName("cross_popup")
    private @Nullable CrossPopupItem crossPopup;

    public final @Nullable CrossPopupItem getCrossPopup() {
        return this.crossPopup;
    }

    public final void setCrossPopup(@Nullable CrossPopupItem crossPopupItem) {
        this.crossPopup = crossPopupItem;
    }
}
