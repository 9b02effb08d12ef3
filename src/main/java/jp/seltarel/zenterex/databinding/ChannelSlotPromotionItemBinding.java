/*
 * Holds typed references to a promotion slot item's root ConstraintLayout and its three
 * ResizableCustomImageView children, so callers need no repeated id lookups. Both inflate
 * overloads end in bind, and bind is the only place an instance is built. bind looks up each child
 * by id and throws if any one is absent. Callers either inflate the layout through this class or
 * pass an already inflated root to bind.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class ChannelSlotPromotionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ResizableCustomImageView bigImageView;

  @NonNull
  public final ResizableCustomImageView bottomGradationBg;

  @NonNull
  public final ResizableCustomImageView topGradationBg;

  private ChannelSlotPromotionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ResizableCustomImageView bigImageView,
      @NonNull ResizableCustomImageView bottomGradationBg,
      @NonNull ResizableCustomImageView topGradationBg) {
    this.rootView = rootView;
    this.bigImageView = bigImageView;
    this.bottomGradationBg = bottomGradationBg;
    this.topGradationBg = topGradationBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelSlotPromotionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has nothing to resolve the root's XML layout parameters
    // against, so those attributes have no effect until the view gets layout parameters from
    // wherever it is later added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelSlotPromotionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is always passed with attach set to false, so it only supplies layout parameters.
    // Attaching is done separately below, and a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.channel_slot_promotion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelSlotPromotionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id holding the first
    // required view found missing. That id is then turned into its resource name for the exception
    // message.
    missingId: {
      id = R.id.big_image_view;
      ResizableCustomImageView bigImageView = ViewBindings.findChildViewById(rootView, id);
      if (bigImageView == null) {
        break missingId;
      }

      id = R.id.bottom_gradation_bg;
      ResizableCustomImageView bottomGradationBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomGradationBg == null) {
        break missingId;
      }

      id = R.id.top_gradation_bg;
      ResizableCustomImageView topGradationBg = ViewBindings.findChildViewById(rootView, id);
      if (topGradationBg == null) {
        break missingId;
      }

      return new ChannelSlotPromotionItemBinding((ConstraintLayout) rootView, bigImageView,
          bottomGradationBg, topGradationBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
