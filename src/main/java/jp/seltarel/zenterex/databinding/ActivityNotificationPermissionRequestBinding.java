/*
 * Wraps the notification-permission-request layout, whose root is a ScrollView holding one
 * required Button. Both inflate overloads end in bind, and callers with an already inflated tree
 * can call bind directly. bind looks the button up once and stores the reference, so later code
 * needs no further searches.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ActivityNotificationPermissionRequestBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button storagePermissionRequestButton;

    private ActivityNotificationPermissionRequestBinding(@NonNull ScrollView rootView,
            @NonNull Button storagePermissionRequestButton) {
        this.rootView = rootView;
        this.storagePermissionRequestButton = storagePermissionRequestButton;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNotificationPermissionRequestBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNotificationPermissionRequestBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the parent build the root's
        // LayoutParams, while the inflater still returns the layout's own root rather than the
        // parent. Passing attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_notification_permission_request, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNotificationPermissionRequestBinding bind(@NonNull View rootView) {
        Button storagePermissionRequestButton = ViewBindings.findChildViewById(rootView, R.id.storage_permission_request_button);
        if (storagePermissionRequestButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.storage_permission_request_button);
            // Only reached when the button is absent; the message carries the id's full resource
            // name in package:type/entry form.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the layout's top element to be a ScrollView; any other root type fails
        // here with ClassCastException.
        return new ActivityNotificationPermissionRequestBinding((ScrollView) rootView,
                storagePermissionRequestButton);
    }
}
