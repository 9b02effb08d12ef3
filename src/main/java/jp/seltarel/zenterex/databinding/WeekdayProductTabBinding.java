/*
 * Binds the weekday tab strip under a ConstraintLayout root. It has nine tabs, each with its own
 * FrameLayout click area, plus two Guidelines and two further views. inflate creates the tree, and
 * bind resolves the 22 children in a fixed order: click areas first, then the guide views, then
 * the tabs. Each tab view is wrapped in its own WeekdayUpdateProductTabBinding as soon as it is
 * found. The binding is built only after every lookup succeeds; the first absent id ends bind with
 * a NullPointerException naming it.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class WeekdayProductTabBinding implements ViewBinding {
  /**
   * Root passed to bind. It must be a ConstraintLayout for the final cast to succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of nine click areas, one for each tab binding with the same suffix. bind finds them in
   * id order: end, fri, mon, new, sat, sun, thu, tue, wed.
   */
  @NonNull
  public final FrameLayout clickAreaEnd;

  @NonNull
  public final FrameLayout clickAreaFri;

  @NonNull
  public final FrameLayout clickAreaMon;

  @NonNull
  public final FrameLayout clickAreaNew;

  @NonNull
  public final FrameLayout clickAreaSat;

  @NonNull
  public final FrameLayout clickAreaSun;

  @NonNull
  public final FrameLayout clickAreaThu;

  @NonNull
  public final FrameLayout clickAreaTue;

  @NonNull
  public final FrameLayout clickAreaWed;

  /**
   * Typed as Guideline, unlike guidelineNewMon and guidelineSunEnd. Only endLine and startLine
   * expose Guideline methods without a cast.
   */
  @NonNull
  public final Guideline endLine;

  /**
   * Held as a plain View, and bind finds it with a View-typed lookup, so its class in the layout
   * is not checked.
   */
  @NonNull
  public final View guidelineNewMon;

  @NonNull
  public final View guidelineSunEnd;

  @NonNull
  public final Guideline startLine;

  /**
   * Each of the nine tab fields holds a nested WeekdayUpdateProductTabBinding built in bind, not
   * the tab view itself.
   */
  @NonNull
  public final WeekdayUpdateProductTabBinding weekdayEndTab;

  @NonNull
  public final WeekdayUpdateProductTabBinding weekdayFriTab;

  @NonNull
  public final WeekdayUpdateProductTabBinding weekdayMonTab;

  @NonNull
  public final WeekdayUpdateProductTabBinding weekdayNewTab;

  @NonNull
  public final WeekdayUpdateProductTabBinding weekdaySatTab;

  @NonNull
  public final WeekdayUpdateProductTabBinding weekdaySunTab;

  @NonNull
  public final WeekdayUpdateProductTabBinding weekdayThuTab;

  @NonNull
  public final WeekdayUpdateProductTabBinding weekdayTueTab;

  @NonNull
  public final WeekdayUpdateProductTabBinding weekdayWedTab;

  /**
   * Arguments are positional in field order. Nine click areas share one type and nine tab bindings
   * share another, so swapping two of either kind compiles without error. The final call in bind
   * must keep this exact order.
   */
  private WeekdayProductTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout clickAreaEnd, @NonNull FrameLayout clickAreaFri,
      @NonNull FrameLayout clickAreaMon, @NonNull FrameLayout clickAreaNew,
      @NonNull FrameLayout clickAreaSat, @NonNull FrameLayout clickAreaSun,
      @NonNull FrameLayout clickAreaThu, @NonNull FrameLayout clickAreaTue,
      @NonNull FrameLayout clickAreaWed, @NonNull Guideline endLine,
      @NonNull View guidelineNewMon, @NonNull View guidelineSunEnd, @NonNull Guideline startLine,
      @NonNull WeekdayUpdateProductTabBinding weekdayEndTab,
      @NonNull WeekdayUpdateProductTabBinding weekdayFriTab,
      @NonNull WeekdayUpdateProductTabBinding weekdayMonTab,
      @NonNull WeekdayUpdateProductTabBinding weekdayNewTab,
      @NonNull WeekdayUpdateProductTabBinding weekdaySatTab,
      @NonNull WeekdayUpdateProductTabBinding weekdaySunTab,
      @NonNull WeekdayUpdateProductTabBinding weekdayThuTab,
      @NonNull WeekdayUpdateProductTabBinding weekdayTueTab,
      @NonNull WeekdayUpdateProductTabBinding weekdayWedTab) {
    this.rootView = rootView;
    this.clickAreaEnd = clickAreaEnd;
    this.clickAreaFri = clickAreaFri;
    this.clickAreaMon = clickAreaMon;
    this.clickAreaNew = clickAreaNew;
    this.clickAreaSat = clickAreaSat;
    this.clickAreaSun = clickAreaSun;
    this.clickAreaThu = clickAreaThu;
    this.clickAreaTue = clickAreaTue;
    this.clickAreaWed = clickAreaWed;
    this.endLine = endLine;
    this.guidelineNewMon = guidelineNewMon;
    this.guidelineSunEnd = guidelineSunEnd;
    this.startLine = startLine;
    this.weekdayEndTab = weekdayEndTab;
    this.weekdayFriTab = weekdayFriTab;
    this.weekdayMonTab = weekdayMonTab;
    this.weekdayNewTab = weekdayNewTab;
    this.weekdaySatTab = weekdaySatTab;
    this.weekdaySunTab = weekdaySunTab;
    this.weekdayThuTab = weekdayThuTab;
    this.weekdayTueTab = weekdayTueTab;
    this.weekdayWedTab = weekdayWedTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekdayProductTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the strip unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeekdayProductTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root afterwards means bind receives the strip
    // root, not the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_weekday_product_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekdayProductTabBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Because lookups run in a fixed order, the error names the earliest missing view. With
    // click_area_mon and weekday_wed_tab both absent, only click_area_mon is reported.
    missingId: {
      id = R.id.click_area_end;
      FrameLayout clickAreaEnd = ViewBindings.findChildViewById(rootView, id);
      if (clickAreaEnd == null) {
        break missingId;
      }

      id = R.id.click_area_fri;
      FrameLayout clickAreaFri = ViewBindings.findChildViewById(rootView, id);
      if (clickAreaFri == null) {
        break missingId;
      }

      id = R.id.click_area_mon;
      FrameLayout clickAreaMon = ViewBindings.findChildViewById(rootView, id);
      if (clickAreaMon == null) {
        break missingId;
      }

      id = R.id.click_area_new;
      FrameLayout clickAreaNew = ViewBindings.findChildViewById(rootView, id);
      if (clickAreaNew == null) {
        break missingId;
      }

      id = R.id.click_area_sat;
      FrameLayout clickAreaSat = ViewBindings.findChildViewById(rootView, id);
      if (clickAreaSat == null) {
        break missingId;
      }

      id = R.id.click_area_sun;
      FrameLayout clickAreaSun = ViewBindings.findChildViewById(rootView, id);
      if (clickAreaSun == null) {
        break missingId;
      }

      id = R.id.click_area_thu;
      FrameLayout clickAreaThu = ViewBindings.findChildViewById(rootView, id);
      if (clickAreaThu == null) {
        break missingId;
      }

      id = R.id.click_area_tue;
      FrameLayout clickAreaTue = ViewBindings.findChildViewById(rootView, id);
      if (clickAreaTue == null) {
        break missingId;
      }

      id = R.id.click_area_wed;
      FrameLayout clickAreaWed = ViewBindings.findChildViewById(rootView, id);
      if (clickAreaWed == null) {
        break missingId;
      }

      // Guidelines are children of the root and are found by id like any other view.
      id = R.id.end_line;
      Guideline endLine = ViewBindings.findChildViewById(rootView, id);
      if (endLine == null) {
        break missingId;
      }

      // Both boundary views are resolved as View, so any view class in the layout satisfies these
      // lookups.
      id = R.id.guideline_new_mon;
      View guidelineNewMon = ViewBindings.findChildViewById(rootView, id);
      if (guidelineNewMon == null) {
        break missingId;
      }

      id = R.id.guideline_sun_end;
      View guidelineSunEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSunEnd == null) {
        break missingId;
      }

      id = R.id.start_line;
      Guideline startLine = ViewBindings.findChildViewById(rootView, id);
      if (startLine == null) {
        break missingId;
      }

      // Each tab is found as a plain View and wrapped right after its null check, so
      // WeekdayUpdateProductTabBinding.bind never receives null. Tabs are wrapped one by one, so
      // earlier tabs already have nested bindings when a later tab turns out to be missing. Those
      // objects are then dropped when bind throws.
      id = R.id.weekday_end_tab;
      View weekdayEndTab = ViewBindings.findChildViewById(rootView, id);
      if (weekdayEndTab == null) {
        break missingId;
      }
      WeekdayUpdateProductTabBinding binding_weekdayEndTab = WeekdayUpdateProductTabBinding.bind(weekdayEndTab);

      id = R.id.weekday_fri_tab;
      View weekdayFriTab = ViewBindings.findChildViewById(rootView, id);
      if (weekdayFriTab == null) {
        break missingId;
      }
      WeekdayUpdateProductTabBinding binding_weekdayFriTab = WeekdayUpdateProductTabBinding.bind(weekdayFriTab);

      id = R.id.weekday_mon_tab;
      View weekdayMonTab = ViewBindings.findChildViewById(rootView, id);
      if (weekdayMonTab == null) {
        break missingId;
      }
      WeekdayUpdateProductTabBinding binding_weekdayMonTab = WeekdayUpdateProductTabBinding.bind(weekdayMonTab);

      // The new tab is looked up fourth among the tabs, by id order, not in display order.
      id = R.id.weekday_new_tab;
      View weekdayNewTab = ViewBindings.findChildViewById(rootView, id);
      if (weekdayNewTab == null) {
        break missingId;
      }
      WeekdayUpdateProductTabBinding binding_weekdayNewTab = WeekdayUpdateProductTabBinding.bind(weekdayNewTab);

      id = R.id.weekday_sat_tab;
      View weekdaySatTab = ViewBindings.findChildViewById(rootView, id);
      if (weekdaySatTab == null) {
        break missingId;
      }
      WeekdayUpdateProductTabBinding binding_weekdaySatTab = WeekdayUpdateProductTabBinding.bind(weekdaySatTab);

      id = R.id.weekday_sun_tab;
      View weekdaySunTab = ViewBindings.findChildViewById(rootView, id);
      if (weekdaySunTab == null) {
        break missingId;
      }
      WeekdayUpdateProductTabBinding binding_weekdaySunTab = WeekdayUpdateProductTabBinding.bind(weekdaySunTab);

      id = R.id.weekday_thu_tab;
      View weekdayThuTab = ViewBindings.findChildViewById(rootView, id);
      if (weekdayThuTab == null) {
        break missingId;
      }
      WeekdayUpdateProductTabBinding binding_weekdayThuTab = WeekdayUpdateProductTabBinding.bind(weekdayThuTab);

      id = R.id.weekday_tue_tab;
      View weekdayTueTab = ViewBindings.findChildViewById(rootView, id);
      if (weekdayTueTab == null) {
        break missingId;
      }
      WeekdayUpdateProductTabBinding binding_weekdayTueTab = WeekdayUpdateProductTabBinding.bind(weekdayTueTab);

      id = R.id.weekday_wed_tab;
      View weekdayWedTab = ViewBindings.findChildViewById(rootView, id);
      if (weekdayWedTab == null) {
        break missingId;
      }
      WeekdayUpdateProductTabBinding binding_weekdayWedTab = WeekdayUpdateProductTabBinding.bind(weekdayWedTab);

      // Every argument here is non-null because each reached this point only after its null check.
      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new WeekdayProductTabBinding((ConstraintLayout) rootView, clickAreaEnd, clickAreaFri,
          clickAreaMon, clickAreaNew, clickAreaSat, clickAreaSun, clickAreaThu, clickAreaTue,
          clickAreaWed, endLine, guidelineNewMon, guidelineSunEnd, startLine, binding_weekdayEndTab,
          binding_weekdayFriTab, binding_weekdayMonTab, binding_weekdayNewTab, binding_weekdaySatTab,
          binding_weekdaySunTab, binding_weekdayThuTab, binding_weekdayTueTab,
          binding_weekdayWedTab);
    }
    // Reached only by a break, so id names the first of the 22 lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
