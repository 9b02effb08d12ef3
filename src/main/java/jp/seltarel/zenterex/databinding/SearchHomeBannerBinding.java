/*
 * Data-binding holder for the search_home_banner layout, exposing its ResizableCustomImageView.
 * The class is abstract, so every inflate and bind overload delegates to ViewDataBinding, which
 * creates the binding instance for that layout, using DataBindingUtil's default component unless
 * one is passed.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public abstract class SearchHomeBannerBinding extends ViewDataBinding {
  @NonNull
  public final ResizableCustomImageView image;

  /**
   * Passes the binding component, root and local field count to ViewDataBinding, then stores the
   * image reference.
   */
  protected SearchHomeBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ResizableCustomImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  @NonNull
  public static SearchHomeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the banner comes back detached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.search_home_banner, null, false, component);
  }

  @NonNull
  public static SearchHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.search_home_banner, root, attachToRoot, component);
  }

  public static SearchHomeBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchHomeBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the binding made for this view and layout is not a
    // SearchHomeBannerBinding.
    return (SearchHomeBannerBinding) ViewDataBinding.bind(component, view, R.layout.search_home_banner);
  }
}
