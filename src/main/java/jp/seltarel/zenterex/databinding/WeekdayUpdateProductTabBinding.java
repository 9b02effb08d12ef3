/*
 * Wraps the tree of R.layout.weekday_update_product_tab, a RelativeLayout root holding a badge
 * image, two page-mark images and a title. inflate builds the tree and hands it to bind. bind
 * looks up the badge, the small mark and the large mark, takes the root itself as the rootView
 * field, and then looks up the title. The binding is returned only when every lookup succeeds;
 * otherwise bind throws with the first missing id.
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

/**
 * バインドクラス
 */
public final class WeekdayUpdateProductTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final ImageView currentPageMark;

  /**
   * Separate image from currentPageMark, with its own id, so callers can show one mark or the
   * other.
   */
  @NonNull
  public final ImageView currentPageMarkLarge;

  /**
   * Always the same object as root, because bind fills it by casting the root view rather than by
   * a lookup.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView title;

  private WeekdayUpdateProductTabBinding(@NonNull RelativeLayout root, @NonNull ImageView badgeIcon,
      @NonNull ImageView currentPageMark, @NonNull ImageView currentPageMarkLarge,
      @NonNull RelativeLayout rootView, @NonNull TextView title) {
    this.root = root;
    this.badgeIcon = badgeIcon;
    this.currentPageMark = currentPageMark;
    this.currentPageMarkLarge = currentPageMarkLarge;
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static WeekdayUpdateProductTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeekdayUpdateProductTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; attachment happens below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.weekday_update_product_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekdayUpdateProductTabBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.badge_icon;
      // Lookups search below rootView, which is why the root view field cannot be found this way.
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.current_page_mark;
      ImageView currentPageMark = ViewBindings.findChildViewById(rootView, id);
      if (currentPageMark == null) {
        break missingId;
      }

      id = R.id.current_page_mark_large;
      ImageView currentPageMarkLarge = ViewBindings.findChildViewById(rootView, id);
      if (currentPageMarkLarge == null) {
        break missingId;
      }

      // Takes the root by casting because the child search never returns the root itself. A root
      // that is not a RelativeLayout throws ClassCastException here, before the title is checked.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both the root and the rootView field get the same RelativeLayout; the second cast cannot
      // fail once the cast above has succeeded.
      return new WeekdayUpdateProductTabBinding((RelativeLayout) rootView, badgeIcon,
          currentPageMark, currentPageMarkLarge, rootView_, title);
    }
    // Example: if only title is absent, the three images and the root cast have already succeeded,
    // and the title's name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
