/*
 * Binds the v2_home_slot_sns layout. inflate creates the tree, and bind looks up four ImageView
 * buttons and a FrameLayout share button under a LinearLayout root, failing fast if any id is
 * absent. Callers reach each widget through the public final fields and the whole row through
 * getRoot.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class V2HomeSlotSnsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView instagramButton;

  @NonNull
  public final FrameLayout shareButton;

  @NonNull
  public final ImageView tiktokButton;

  @NonNull
  public final ImageView twitterButton;

  @NonNull
  public final ImageView youtubeButton;

  private V2HomeSlotSnsBinding(@NonNull LinearLayout rootView, @NonNull ImageView instagramButton,
      @NonNull FrameLayout shareButton, @NonNull ImageView tiktokButton,
      @NonNull ImageView twitterButton, @NonNull ImageView youtubeButton) {
    this.rootView = rootView;
    this.instagramButton = instagramButton;
    this.shareButton = shareButton;
    this.tiktokButton = tiktokButton;
    this.twitterButton = twitterButton;
    this.youtubeButton = youtubeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V2HomeSlotSnsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2HomeSlotSnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return this layout's root rather than the parent. The optional
    // addView below attaches it and requires a non-null parent.
    View root = inflater.inflate(R.layout.v2_home_slot_sns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V2HomeSlotSnsBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first and breaks on null, so the exception after the block names the
    // first missing view in field order. With only youtube_button missing, four lookups pass and
    // youtube_button is reported.
    missingId: {
      id = R.id.instagram_button;
      ImageView instagramButton = ViewBindings.findChildViewById(rootView, id);
      if (instagramButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      // share_button is typed FrameLayout, unlike the ImageView buttons, so a different view class
      // under that id throws ClassCastException at this assignment.
      FrameLayout shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.tiktok_button;
      ImageView tiktokButton = ViewBindings.findChildViewById(rootView, id);
      if (tiktokButton == null) {
        break missingId;
      }

      id = R.id.twitter_button;
      ImageView twitterButton = ViewBindings.findChildViewById(rootView, id);
      if (twitterButton == null) {
        break missingId;
      }

      id = R.id.youtube_button;
      ImageView youtubeButton = ViewBindings.findChildViewById(rootView, id);
      if (youtubeButton == null) {
        break missingId;
      }

      return new V2HomeSlotSnsBinding((LinearLayout) rootView, instagramButton, shareButton,
          tiktokButton, twitterButton, youtubeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
