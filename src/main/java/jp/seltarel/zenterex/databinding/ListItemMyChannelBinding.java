/*
 * Binds the list_item_my_channel layout: a FrameLayout root that contains an included layout with
 * id channel_circle_layout. bind finds that included view, wraps it by calling
 * ChannelCircleBinding.bind, and stores the nested binding alongside the root. myChannelLayout is
 * not looked up; it is the root itself, so getRoot() and myChannelLayout return the same object.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ListItemMyChannelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the binding produced by ChannelCircleBinding.bind, not the raw included view.
   */
  @NonNull
  public final ChannelCircleBinding channelCircleLayout;

  @NonNull
  public final FrameLayout myChannelLayout;

  private ListItemMyChannelBinding(@NonNull FrameLayout rootView,
      @NonNull ChannelCircleBinding channelCircleLayout, @NonNull FrameLayout myChannelLayout) {
    this.rootView = rootView;
    this.channelCircleLayout = channelCircleLayout;
    this.myChannelLayout = myChannelLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMyChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMyChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_my_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMyChannelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      View channelCircleLayout = ViewBindings.findChildViewById(rootView, R.id.channel_circle_layout);
      if (channelCircleLayout == null) {
        id = R.id.channel_circle_layout;
        break missingId;
      }
      // This runs only after the null check, so ChannelCircleBinding.bind is never handed a null
      // view. Anything it throws while binding the included layout propagates out of this bind
      // unchanged.
      ChannelCircleBinding channelCircleBinding = ChannelCircleBinding.bind(channelCircleLayout);

      // This view is not looked up by id: it is the root cast to FrameLayout, and it fails with a
      // ClassCastException for any other root type.
      FrameLayout myChannelLayout = (FrameLayout) rootView;

      return new ListItemMyChannelBinding((FrameLayout) rootView, channelCircleBinding,
          myChannelLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
