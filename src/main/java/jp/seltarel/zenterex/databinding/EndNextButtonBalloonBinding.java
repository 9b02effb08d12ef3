/*
 * Binds the viewer_end_next_button_balloon_view layout: a LinearLayout root with an arrow image, a
 * background LinearLayout, a coin icon and a text view. Inflate hands the root to bind, which
 * looks up the four children by id and constructs the binding only when all are present. Otherwise
 * it throws, naming the missing id.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class EndNextButtonBalloonBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final ImageView balloonArrow;

    @NonNull public final LinearLayout balloonBackground;

    @NonNull public final ImageView coinIcon;

    @NonNull public final TextView textView;

    private EndNextButtonBalloonBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView balloonArrow, @NonNull LinearLayout balloonBackground,
            @NonNull ImageView coinIcon, @NonNull TextView textView) {
        this.rootView = rootView;
        this.balloonArrow = balloonArrow;
        this.balloonBackground = balloonBackground;
        this.coinIcon = coinIcon;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EndNextButtonBalloonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EndNextButtonBalloonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent without attaching, so LayoutParams come from the parent.
        // Attaching is done by hand below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.viewer_end_next_button_balloon_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EndNextButtonBalloonBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out with its id.
        int id;
        // The four lookups run in this fixed order. If both balloon_arrow and coin_icon are
        // absent, only balloon_arrow is reported, because the block breaks at the first failure.
        missingId: {
            id = R.id.balloon_arrow;
            ImageView balloonArrow = ViewBindings.findChildViewById(rootView, id);
            if (balloonArrow == null) {
                break missingId;
            }

            id = R.id.balloon_background;
            LinearLayout balloonBackground = ViewBindings.findChildViewById(rootView, id);
            if (balloonBackground == null) {
                break missingId;
            }

            id = R.id.coin_icon;
            ImageView coinIcon = ViewBindings.findChildViewById(rootView, id);
            if (coinIcon == null) {
                break missingId;
            }

            id = R.id.text_view;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The root is cast to LinearLayout here, so a root of another class fails with
            // ClassCastException only after all four children were found.
            return new EndNextButtonBalloonBinding((LinearLayout) rootView, balloonArrow,
                    balloonBackground, coinIcon, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
