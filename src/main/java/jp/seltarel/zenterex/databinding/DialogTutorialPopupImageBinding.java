/*
 * Binds the dialog_tutorial_popup_image layout, whose LinearLayout root holds a ViewPager, a
 * CustomCirclePageIndicator and an included block exposed as its own
 * DialogTutorialViewInPagerBinding. inflate creates the tree and defers to bind. bind resolves the
 * children in order and turns the included view into its nested binding as soon as it is found. It
 * throws a NullPointerException naming the first id it could not find.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.CustomCirclePageIndicator;

public final class DialogTutorialPopupImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Holds the nested binding rather than a plain View, so the included layout's children are
   * reached through imageLayout's own fields.
   */
  @NonNull
  public final DialogTutorialViewInPagerBinding imageLayout;

  @NonNull
  public final CustomCirclePageIndicator pageIndicator;

  @NonNull
  public final ViewPager viewPager;

  private DialogTutorialPopupImageBinding(@NonNull LinearLayout rootView,
      @NonNull DialogTutorialViewInPagerBinding imageLayout,
      @NonNull CustomCirclePageIndicator pageIndicator, @NonNull ViewPager viewPager) {
    this.root = rootView;
    this.imageLayout = imageLayout;
    this.pageIndicator = pageIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogTutorialPopupImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTutorialPopupImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_tutorial_popup_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTutorialPopupImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_layout;
      // Found as a plain View first, because only the nested binding's bind knows the included
      // layout's structure.
      View imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }
      // The nested bind runs before page_indicator and view_pager are looked up, so anything it
      // throws comes ahead of a missing-id error for those two.
      DialogTutorialViewInPagerBinding binding_imageLayout = DialogTutorialViewInPagerBinding.bind(imageLayout);

      id = R.id.page_indicator;
      CustomCirclePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new DialogTutorialPopupImageBinding((LinearLayout) rootView, binding_imageLayout,
          pageIndicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
