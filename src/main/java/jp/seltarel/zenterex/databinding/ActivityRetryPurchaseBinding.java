/*
 * Wraps the view tree of R.layout.activity_retry_purchase and exposes an action text, a close
 * image, a description text and a message text. inflate builds the tree and hands it to bind. bind
 * resolves the four children by id in the order action, close, description, message. It constructs
 * the binding only when all four are found and otherwise throws, naming the first id that is
 * missing.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

/**
 * バインドクラス
 */
public final class ActivityRetryPurchaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView action;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView message;

  private ActivityRetryPurchaseBinding(@NonNull FrameLayout root, @NonNull TextView action,
      @NonNull ImageView close, @NonNull TextView description, @NonNull TextView message) {
    this.root = root;
    this.action = action;
    this.close = close;
    this.description = description;
    this.message = message;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityRetryPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRetryPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get layout params; when attachToParent is true, parent must
    // be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_retry_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRetryPurchaseBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    missingId: {
      // Only views below rootView are searched, so an id placed on the root itself would not
      // satisfy this lookup.
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // All four children were found by this point; the cast still requires the root to be a
      // FrameLayout.
      return new ActivityRetryPurchaseBinding((FrameLayout) rootView, action, close, description,
          message);
    }
    // getResourceName turns the numeric id into its full resource name for the message. Example:
    // with close and description both missing, the break happens at close, so R.id.close is the
    // name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
