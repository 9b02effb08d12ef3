/*
 * Binds the pickup item layout, a LinearLayout root holding two TextViews and one
 * HeightRateImageView. inflate builds the tree and passes it to bind. bind looks up the three
 * children in order and throws on the first one missing, so a binding exists only when all three
 * are present.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.HeightRateImageView;

public final class V2RecyclerViewPickupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView picksContent;

  /**
   * The lookup result is cast to this project class when it is assigned, so the layout must use
   * that class for picks_image.
   */
  @NonNull
  public final HeightRateImageView picksImage;

  @NonNull
  public final TextView picksTitle;

  private V2RecyclerViewPickupBinding(@NonNull LinearLayout rootView, @NonNull TextView picksContent,
      @NonNull HeightRateImageView picksImage, @NonNull TextView picksTitle) {
    this.rootView = rootView;
    this.picksContent = picksContent;
    this.picksImage = picksImage;
    this.picksTitle = picksTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V2RecyclerViewPickupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no LayoutParams from its layout attributes until a
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2RecyclerViewPickupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the branch below, which calls parent.addView and so needs a
    // non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.v2_recycler_view_pickup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V2RecyclerViewPickupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, if picks_image is missing, picks_content is found, the next break leaves id as
    // R.id.picks_image, and the message below names it.
    missingId: {
      id = R.id.picks_content;
      TextView picksContent = ViewBindings.findChildViewById(rootView, id);
      if (picksContent == null) {
        break missingId;
      }

      id = R.id.picks_image;
      HeightRateImageView picksImage = ViewBindings.findChildViewById(rootView, id);
      if (picksImage == null) {
        break missingId;
      }

      id = R.id.picks_title;
      TextView picksTitle = ViewBindings.findChildViewById(rootView, id);
      if (picksTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new V2RecyclerViewPickupBinding((LinearLayout) rootView, picksContent, picksImage, picksTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
