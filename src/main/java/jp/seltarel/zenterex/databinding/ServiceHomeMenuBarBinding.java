/*
 * Binds a menu-bar layout whose FrameLayout root holds a background FrameLayout, a search icon and
 * two included bars. inflate produces the root and passes it to bind. bind looks up four children
 * by id in order, wraps each included bar in its own binding class through that class's bind, and
 * builds the binding. The first missing id ends in a NullPointerException carrying its resource
 * name.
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

import jp.seltarel.zenterex.R;

public final class ServiceHomeMenuBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout backgroundLayout;

  /**
   * A nested binding rather than a view. Its root is the view found under my_home_menu_bar.
   */
  @NonNull
  public final MyHomeMenuBarBinding myHomeMenuBar;

  @NonNull
  public final ImageView searchIconImg;

  @NonNull
  public final ShortcutMenuBarBinding shortcutHomeMenuBar;

  private ServiceHomeMenuBarBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout backgroundLayout, @NonNull MyHomeMenuBarBinding myHomeMenuBar,
      @NonNull ImageView searchIconImg, @NonNull ShortcutMenuBarBinding shortcutHomeMenuBar) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.myHomeMenuBar = myHomeMenuBar;
    this.searchIconImg = searchIconImg;
    this.shortcutHomeMenuBar = shortcutHomeMenuBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceHomeMenuBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceHomeMenuBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that root is this layout's FrameLayout. Attaching afterwards
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.service_home_menu_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceHomeMenuBarBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // id names the lookup in progress, so a break leaves it pointing at the view that was not
    // found.
    missingId: {
      id = R.id.background_layout;
      FrameLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.my_home_menu_bar;
      View myHomeMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (myHomeMenuBar == null) {
        break missingId;
      }
      // Bound right after its lookup and before the search icon is looked for, so anything this
      // call throws comes before the later lookups run.
      MyHomeMenuBarBinding binding_myHomeMenuBar = MyHomeMenuBarBinding.bind(myHomeMenuBar);

      id = R.id.search_icon_img;
      ImageView searchIconImg = ViewBindings.findChildViewById(rootView, id);
      if (searchIconImg == null) {
        break missingId;
      }

      id = R.id.shortcut_home_menu_bar;
      View shortcutHomeMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (shortcutHomeMenuBar == null) {
        break missingId;
      }
      // Same pattern for the second included bar. Both nested bindings are complete before the
      // constructor runs.
      ShortcutMenuBarBinding binding_shortcutHomeMenuBar = ShortcutMenuBarBinding.bind(shortcutHomeMenuBar);

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new ServiceHomeMenuBarBinding((FrameLayout) rootView, backgroundLayout,
          binding_myHomeMenuBar, searchIconImg, binding_shortcutHomeMenuBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
