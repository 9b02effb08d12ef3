/*
 * Extends a product item with an optional action button nested under the JSON key "action_btn".
 * The button stays null when the key is absent, so callers must check it before use.
 */
package app.main.model;

import app.model3.ProductItem;
import app.model3.ValueObject;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class ThemeBanner extends ProductItem implements ValueObject {

    /** アクションボタン */
    @SerializedName("action_btn")
    @Nullable
    private ActionButton actionButton;

    @Nullable
    public final ActionButton getActionButton() {
        return this.actionButton;
    }

    public final void setActionButton(@Nullable ActionButton actionButton) {
        this.actionButton = actionButton;
    }
}
