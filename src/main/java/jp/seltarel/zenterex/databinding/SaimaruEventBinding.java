/*
 * Binds the view_saimaru_event layout, a LinearLayout root with one TextView, to typed fields.
 * inflate builds it and bind returns a holder with the root under two names and the message view,
 * or throws if the message view is missing.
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

/**
 * saimaruEventLayout and the private rootView hold the same LinearLayout.
 */
public final class SaimaruEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout saimaruEventLayout;

  @NonNull
  public final TextView saimaruEventMessage;

  private SaimaruEventBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout saimaruEventLayout, @NonNull TextView saimaruEventMessage) {
    this.rootView = rootView;
    this.saimaruEventLayout = saimaruEventLayout;
    this.saimaruEventMessage = saimaruEventMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaimaruEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaimaruEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_saimaru_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaimaruEventBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root is taken as the layout field without a lookup, so this cast is the only check on
      // it. A root of another type throws ClassCastException, not the missing-view exception.
      LinearLayout saimaruEventLayout = (LinearLayout) rootView;

      // This is the only lookup, so it is the only path to the throw below, and id is always set
      // before that break.
      id = R.id.saimaru_event_message;
      TextView saimaruEventMessage = ViewBindings.findChildViewById(rootView, id);
      if (saimaruEventMessage == null) {
        break missingId;
      }

      return new SaimaruEventBinding((LinearLayout) rootView, saimaruEventLayout,
          saimaruEventMessage);
    }
    // With only one searched view, the message can only name saimaru_event_message, as
    // jp.seltarel.zenterex:id/saimaru_event_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
