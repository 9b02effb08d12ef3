/*
 * Binds the my_home_setting_dialog layout. Its LinearLayout root contains a category radio group
 * and four radio buttons, gender and genre labels, two slider blocks exposed as nested
 * MySettingSliderBinding objects, a PullUpFrameLayout, two Guidelines and several plain views.
 * inflate builds the tree and calls bind, which resolves every field by id in one long sequence
 * that stops at the first miss. The binding stores only final references to those views and keeps
 * no selection or slider state of its own; reading or changing the dialog's values goes through
 * the views themselves.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.PullUpFrameLayout;

public final class MyHomeSettingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RadioButton categoryAll;

  /**
   * categoryGroup and its buttons are separate fields; bind finds each button by its own id
   * anywhere beneath the root, not through the group.
   */
  @NonNull
  public final RadioGroup categoryGroup;

  @NonNull
  public final RadioButton categoryManga;

  @NonNull
  public final RadioButton categoryNovel;

  @NonNull
  public final RadioButton categorySmartoon;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView currentGenderTxt;

  @NonNull
  public final TextView currentGenreTxt;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView genderAllTxt;

  @NonNull
  public final TextView genderFemaleTxt;

  @NonNull
  public final TextView genderMaleTxt;

  /**
   * A nested binding over an included slider block; genreSlider is a second, independent instance
   * of the same binding type over a different view.
   */
  @NonNull
  public final MySettingSliderBinding genderSlider;

  @NonNull
  public final TextView genreAllTxt;

  @NonNull
  public final TextView genreFantasyTxt;

  @NonNull
  public final TextView genreRealTxt;

  @NonNull
  public final MySettingSliderBinding genreSlider;

  @NonNull
  public final ImageView homeIndicator;

  /**
   * Guideline fields are required just like visible views; an absent left_margin_line or
   * right_margin_line fails bind.
   */
  @NonNull
  public final Guideline leftMarginLine;

  /**
   * outer is found beneath the root by id, so it is always a different object from root even
   * though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout outer;

  @NonNull
  public final PullUpFrameLayout pullUpLayout;

  @NonNull
  public final Guideline rightMarginLine;

  @NonNull
  public final View topSpaceView;

  private MyHomeSettingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton categoryAll, @NonNull RadioGroup categoryGroup,
      @NonNull RadioButton categoryManga, @NonNull RadioButton categoryNovel,
      @NonNull RadioButton categorySmartoon, @NonNull ImageView closeBtn,
      @NonNull TextView confirmBtn, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView currentGenderTxt, @NonNull TextView currentGenreTxt,
      @NonNull TextView dialogTitle, @NonNull View divider, @NonNull TextView genderAllTxt,
      @NonNull TextView genderFemaleTxt, @NonNull TextView genderMaleTxt,
      @NonNull MySettingSliderBinding genderSlider, @NonNull TextView genreAllTxt,
      @NonNull TextView genreFantasyTxt, @NonNull TextView genreRealTxt,
      @NonNull MySettingSliderBinding genreSlider, @NonNull ImageView homeIndicator,
      @NonNull Guideline leftMarginLine, @NonNull LinearLayout outer,
      @NonNull PullUpFrameLayout pullUpLayout, @NonNull Guideline rightMarginLine,
      @NonNull View topSpaceView) {
    this.root = rootView;
    this.categoryAll = categoryAll;
    this.categoryGroup = categoryGroup;
    this.categoryManga = categoryManga;
    this.categoryNovel = categoryNovel;
    this.categorySmartoon = categorySmartoon;
    this.closeBtn = closeBtn;
    this.confirmBtn = confirmBtn;
    this.contentLayout = contentLayout;
    this.currentGenderTxt = currentGenderTxt;
    this.currentGenreTxt = currentGenreTxt;
    this.dialogTitle = dialogTitle;
    this.divider = divider;
    this.genderAllTxt = genderAllTxt;
    this.genderFemaleTxt = genderFemaleTxt;
    this.genderMaleTxt = genderMaleTxt;
    this.genderSlider = genderSlider;
    this.genreAllTxt = genreAllTxt;
    this.genreFantasyTxt = genreFantasyTxt;
    this.genreRealTxt = genreRealTxt;
    this.genreSlider = genreSlider;
    this.homeIndicator = homeIndicator;
    this.leftMarginLine = leftMarginLine;
    this.outer = outer;
    this.pullUpLayout = pullUpLayout;
    this.rightMarginLine = rightMarginLine;
    this.topSpaceView = topSpaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * No parent means the root's layout attributes are not turned into layout params from a
   * container.
   */
  @NonNull
  public static MyHomeSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyHomeSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens in the next
    // step, so attachToParent alone controls it.
    View root = inflater.inflate(R.layout.my_home_setting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyHomeSettingDialogBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress; every break leaves it on the failing id, so the message
    // after the block names exactly that view.
    int id;
    missingId: {
      id = R.id.category_all;
      RadioButton categoryAll = ViewBindings.findChildViewById(rootView, id);
      if (categoryAll == null) {
        break missingId;
      }

      id = R.id.category_group;
      RadioGroup categoryGroup = ViewBindings.findChildViewById(rootView, id);
      if (categoryGroup == null) {
        break missingId;
      }

      id = R.id.category_manga;
      RadioButton categoryManga = ViewBindings.findChildViewById(rootView, id);
      if (categoryManga == null) {
        break missingId;
      }

      id = R.id.category_novel;
      RadioButton categoryNovel = ViewBindings.findChildViewById(rootView, id);
      if (categoryNovel == null) {
        break missingId;
      }

      id = R.id.category_smartoon;
      RadioButton categorySmartoon = ViewBindings.findChildViewById(rootView, id);
      if (categorySmartoon == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      // confirmBtn is typed TextView, so any TextView subclass under confirm_btn satisfies this
      // lookup.
      id = R.id.confirm_btn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // current_gender_txt and current_genre_txt are required labels, distinct from the per-option
      // gender and genre texts found later.
      id = R.id.current_gender_txt;
      TextView currentGenderTxt = ViewBindings.findChildViewById(rootView, id);
      if (currentGenderTxt == null) {
        break missingId;
      }

      id = R.id.current_genre_txt;
      TextView currentGenreTxt = ViewBindings.findChildViewById(rootView, id);
      if (currentGenreTxt == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // divider is typed as plain View, as is top_space_view, so their lookups succeed for any
      // view class with those ids.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.gender_all_txt;
      TextView genderAllTxt = ViewBindings.findChildViewById(rootView, id);
      if (genderAllTxt == null) {
        break missingId;
      }

      id = R.id.gender_female_txt;
      TextView genderFemaleTxt = ViewBindings.findChildViewById(rootView, id);
      if (genderFemaleTxt == null) {
        break missingId;
      }

      id = R.id.gender_male_txt;
      TextView genderMaleTxt = ViewBindings.findChildViewById(rootView, id);
      if (genderMaleTxt == null) {
        break missingId;
      }

      id = R.id.gender_slider;
      // Found as a plain View and then wrapped by MySettingSliderBinding.bind before the genre
      // lookups continue.
      View genderSlider = ViewBindings.findChildViewById(rootView, id);
      if (genderSlider == null) {
        break missingId;
      }
      // The nested bind for the gender slider runs mid-sequence, so anything it throws comes
      // before a missing-id error for genre_all_txt or any later id.
      MySettingSliderBinding binding_genderSlider = MySettingSliderBinding.bind(genderSlider);

      id = R.id.genre_all_txt;
      TextView genreAllTxt = ViewBindings.findChildViewById(rootView, id);
      if (genreAllTxt == null) {
        break missingId;
      }

      id = R.id.genre_fantasy_txt;
      TextView genreFantasyTxt = ViewBindings.findChildViewById(rootView, id);
      if (genreFantasyTxt == null) {
        break missingId;
      }

      id = R.id.genre_real_txt;
      TextView genreRealTxt = ViewBindings.findChildViewById(rootView, id);
      if (genreRealTxt == null) {
        break missingId;
      }

      id = R.id.genre_slider;
      View genreSlider = ViewBindings.findChildViewById(rootView, id);
      if (genreSlider == null) {
        break missingId;
      }
      // A second MySettingSliderBinding over genre_slider; the two nested bindings are separate
      // objects with their own fields.
      MySettingSliderBinding binding_genreSlider = MySettingSliderBinding.bind(genreSlider);

      id = R.id.home_indicator;
      ImageView homeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (homeIndicator == null) {
        break missingId;
      }

      id = R.id.left_margin_line;
      Guideline leftMarginLine = ViewBindings.findChildViewById(rootView, id);
      if (leftMarginLine == null) {
        break missingId;
      }

      id = R.id.outer;
      LinearLayout outer = ViewBindings.findChildViewById(rootView, id);
      if (outer == null) {
        break missingId;
      }

      // Typed as PullUpFrameLayout, so the view under pull_up_layout must be that class or the
      // assignment throws ClassCastException.
      id = R.id.pull_up_layout;
      PullUpFrameLayout pullUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (pullUpLayout == null) {
        break missingId;
      }

      id = R.id.right_margin_line;
      Guideline rightMarginLine = ViewBindings.findChildViewById(rootView, id);
      if (rightMarginLine == null) {
        break missingId;
      }

      // Last lookup: if only top_space_view is missing, all earlier views and both nested bindings
      // were already built and are then discarded.
      id = R.id.top_space_view;
      View topSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (topSpaceView == null) {
        break missingId;
      }

      // Arguments are positional and must match the constructor order; the nested slider bindings
      // go in, not the raw slider views. The cast to LinearLayout throws ClassCastException if the
      // root is another class.
      return new MyHomeSettingDialogBinding((LinearLayout) rootView, categoryAll, categoryGroup,
          categoryManga, categoryNovel, categorySmartoon, closeBtn, confirmBtn, contentLayout,
          currentGenderTxt, currentGenreTxt, dialogTitle, divider, genderAllTxt, genderFemaleTxt,
          genderMaleTxt, binding_genderSlider, genreAllTxt, genreFantasyTxt, genreRealTxt,
          binding_genreSlider, homeIndicator, leftMarginLine, outer, pullUpLayout, rightMarginLine,
          topSpaceView);
    }
    // Example: if confirm_btn is absent, the sequence stops right after close_btn succeeds, id
    // equals R.id.confirm_btn, and the thrown message is the fixed prefix followed by that id's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
