/*
 * Gives typed access to the dialog_wait_free_bonus_popup layout: a ScrollView root, also exposed
 * as scrollView, a TextView field named buttonBuyNextEpisode, a close ImageView, a content
 * LinearLayout, and ImageViews for a title image and a product thumbnail. bind finds the five
 * children in order and builds the holder only when all are present. inflate creates the tree and
 * passes it to bind.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class WaitFreeBonusPopupBinding implements ViewBinding {
    /**
     * Private root returned by getRoot, and scrollView refers to the same ScrollView object.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Typed as TextView, not Button, so callers get only TextView methods on it.
     */
    @NonNull
    public final TextView buttonBuyNextEpisode;

    @NonNull
    public final ImageView buttonClose;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView imageTitle;

    @NonNull
    public final ImageView productThumbnail;

    @NonNull
    public final ScrollView scrollView;

    private WaitFreeBonusPopupBinding(@NonNull ScrollView rootView,
            @NonNull TextView buttonBuyNextEpisode, @NonNull ImageView buttonClose,
            @NonNull LinearLayout contentLayout, @NonNull ImageView imageTitle,
            @NonNull ImageView productThumbnail, @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.buttonBuyNextEpisode = buttonBuyNextEpisode;
        this.buttonClose = buttonClose;
        this.contentLayout = contentLayout;
        this.imageTitle = imageTitle;
        this.productThumbnail = productThumbnail;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static WaitFreeBonusPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaitFreeBonusPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params only. addView below attaches the root when attachToParent
        // is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_wait_free_bonus_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaitFreeBonusPopupBinding bind(@NonNull View rootView) {
        int id;
        // id is stored before each lookup, in the order button_buy_next_episode, button_close,
        // content_layout, image_title, product_thumbnail. The first null result breaks out with id
        // naming that view.
        missingId: {
            id = R.id.button_buy_next_episode;
            TextView buttonBuyNextEpisode = ViewBindings.findChildViewById(rootView, id);
            if (buttonBuyNextEpisode == null) {
                break missingId;
            }

            id = R.id.button_close;
            ImageView buttonClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonClose == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.image_title;
            ImageView imageTitle = ViewBindings.findChildViewById(rootView, id);
            if (imageTitle == null) {
                break missingId;
            }

            id = R.id.product_thumbnail;
            ImageView productThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (productThumbnail == null) {
                break missingId;
            }

            // scrollView is the root itself, cast after every lookup, so a missing child is
            // reported before a root that is not a ScrollView throws ClassCastException.
            ScrollView scrollView = (ScrollView) rootView;

            return new WaitFreeBonusPopupBinding((ScrollView) rootView, buttonBuyNextEpisode,
                    buttonClose, contentLayout, imageTitle, productThumbnail, scrollView);
        }
        // For example, if only product_thumbnail is missing, the first four checks pass and id is
        // R.id.product_thumbnail here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
