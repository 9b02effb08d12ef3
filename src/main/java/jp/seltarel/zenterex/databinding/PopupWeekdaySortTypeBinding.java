/*
 * Binds a popup layout with a ScrollView root and one required LinearLayout descendant,
 * sortTypeContainer. inflate builds the tree and hands it to bind. bind finds that container by id
 * and throws with its resource name if it is absent.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class PopupWeekdaySortTypeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Found beneath the root by id; the root itself is reached through getRoot.
   */
  @NonNull
  public final LinearLayout sortTypeContainer;

  private PopupWeekdaySortTypeBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout sortTypeContainer) {
    this.rootView = rootView;
    this.sortTypeContainer = sortTypeContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWeekdaySortTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params built from its XML layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWeekdaySortTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_weekday_sort_type, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWeekdaySortTypeBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id left in id.
    int id;
    // Only one lookup runs here, so a break can only report sort_type_container.
    missingId: {
      id = R.id.sort_type_container;
      LinearLayout sortTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (sortTypeContainer == null) {
        break missingId;
      }

      // The root is cast to ScrollView; a root of another class throws ClassCastException even
      // after the container is found.
      return new PopupWeekdaySortTypeBinding((ScrollView) rootView, sortTypeContainer);
    }
    // Turns the int id into its qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
