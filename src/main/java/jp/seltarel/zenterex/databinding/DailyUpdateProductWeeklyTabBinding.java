/*
 * Binds the daily_update_product_weekly_tab layout, exposing its RelativeLayout root, two
 * ImageViews and a title TextView as typed fields. inflate inflates the tab layout and passes it
 * to bind. bind looks up the three children in order and throws a NullPointerException naming the
 * first ID it does not find.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class DailyUpdateProductWeeklyTabBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final ImageView currentPageMark;

    /**
     * The same object as rootView, because bind passes the cast root for both arguments.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Filled from the ID title, not from an ID matching the field name, so the layout must keep a
     * view with ID title for this field.
     */
    @NonNull
    public final TextView titleText;

    private DailyUpdateProductWeeklyTabBinding(@NonNull final RelativeLayout rootView, @NonNull final ImageView badgeIcon, @NonNull final ImageView currentPageMark, @NonNull final RelativeLayout rootLayout, @NonNull final TextView titleText) {
        this.rootView = rootView;
        this.badgeIcon = badgeIcon;
        this.currentPageMark = currentPageMark;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DailyUpdateProductWeeklyTabBinding bind(@NonNull final View rootView) {
        final String missingId;
        int i = R.id.badge_icon;
        final ImageView badgeIcon = ViewBindings.findChildViewById(rootView, R.id.badge_icon);
        if (badgeIcon != null) {
            i = R.id.current_page_mark;
            final ImageView currentPageMark = ViewBindings.findChildViewById(rootView, R.id.current_page_mark);
            if (currentPageMark != null) {
                // The cast comes after badge_icon and current_page_mark are found. A wrong root
                // type therefore surfaces here as a ClassCastException, and only when those two
                // views exist.
                final RelativeLayout relativeLayout = (RelativeLayout)rootView;
                i = R.id.title;
                final TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title);
                if (titleText != null) {
                    return new DailyUpdateProductWeeklyTabBinding(relativeLayout, badgeIcon, currentPageMark, relativeLayout, titleText);
                }
            }
        }
        // i still holds the ID whose lookup returned null. For example, it holds current_page_mark
        // when the badge was found but the mark was not.
        missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DailyUpdateProductWeeklyTabBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DailyUpdateProductWeeklyTabBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot false keeps the tab root as the return value. parent must be non-null when
        // attachToParent is true.
        final View root = inflater.inflate(R.layout.daily_update_product_weekly_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
