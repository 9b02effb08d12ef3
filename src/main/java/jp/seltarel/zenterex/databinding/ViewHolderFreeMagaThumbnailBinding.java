/*
 * Builds a binding over the view_holder_free_maga_thumbnail layout and holds its six required
 * children as final fields. Both inflate overloads build the tree unattached, optionally add it to
 * the parent, then pass the root to bind. bind looks up each child by id in a fixed order and
 * either returns a fully populated binding or throws, naming the first id it could not find.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import jp.seltarel.zenterex.R;

/**
 * Binds R.layout.view_holder_free_maga_thumbnail: a FrameLayout root with background, cardView,
 * divider, icon, surface, thumbnail.
 */
public final class ViewHolderFreeMagaThumbnailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as FrameLayout because bind casts the
   * root to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Typed as plain View, so any widget under the divider id satisfies the lookup; the same holds
   * for surface.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View surface;

  @NonNull
  public final ImageView thumbnail;

  /**
   * Private, so bind is the only way to build an instance, and every field has passed its null
   * check first.
   */
  private ViewHolderFreeMagaThumbnailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView background, @NonNull MaterialCardView cardView, @NonNull View divider,
      @NonNull ImageView icon, @NonNull View surface, @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.background = background;
    this.cardView = cardView;
    this.divider = divider;
    this.icon = icon;
    this.surface = surface;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderFreeMagaThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderFreeMagaThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, since attachToRoot is false.
    View root = inflater.inflate(R.layout.view_holder_free_maga_thumbnail, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderFreeMagaThumbnailBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so at the throw it holds the id that failed.
    int id;
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.card_view;
      // The generic lookup is unchecked, so a view of another type under card_view fails here with
      // ClassCastException rather than the missing-view message.
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.surface;
      View surface = ViewBindings.findChildViewById(rootView, id);
      if (surface == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      return new ViewHolderFreeMagaThumbnailBinding((FrameLayout) rootView, background, cardView,
          divider, icon, surface, thumbnail);
    }
    // When background and icon are both missing, only background is named, since it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
