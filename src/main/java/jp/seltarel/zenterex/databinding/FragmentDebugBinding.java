/*
 * Binds the debug screen layout, a ScrollView root holding buttons, three text inputs, a
 * LinearLayout and an ImageView, to typed fields so callers can skip id lookups. Callers either
 * call inflate, which builds the view tree and passes it to bind, or call bind on a tree they
 * already hold. bind looks up each required child by id in a fixed order and stops at the first
 * one that is absent, throwing with its resource name. Only when every child is found does it call
 * the private constructor, so every field is non-null and final once an instance exists.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

/**
 * Fields are public and final, so callers read views directly, as in binding.gachaId, but cannot
 * replace them after bind.
 */
public final class FragmentDebugBinding implements ViewBinding {
  /**
   * The ScrollView at the top of the tree, kept private and exposed through getRoot, which narrows
   * the ViewBinding return type to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Bound from R.id.account_login_button, the first id bind checks, so a layout that lacks it
   * fails before any other lookup runs.
   */
  @NonNull
  public final Button accountLoginButton;

  @NonNull
  public final Button accountRemoveButton;

  @NonNull
  public final Button adidButton;

  @NonNull
  public final Button alarmLocalPushButton;

  @NonNull
  public final Button asyncNetworkRequestButton;

  @NonNull
  public final Button asyncTaskTestButton;

  @NonNull
  public final Button attendanceHomeButton;

  /**
   * An EditText rather than a Button: bind assigns the lookup to an EditText local, so a view of
   * another class under R.id.attendance_id fails there with ClassCastException instead of being
   * reported as missing.
   */
  @NonNull
  public final EditText attendanceId;

  @NonNull
  public final Button debugTool;

  @NonNull
  public final Button forceDisplayViewerEndAdsBtn;

  /**
   * Text input found under R.id.gacha_id; like every field here it is read only after bind has
   * succeeded, so callers need no null check.
   */
  @NonNull
  public final EditText gachaId;

  @NonNull
  public final Button goGachaButton;

  @NonNull
  public final Button iapSubscriptionTestButton;

  @NonNull
  public final Button iapSubscriptionUpgradeTestButton;

  @NonNull
  public final Button inAppReviewTest;

  /**
   * A LinearLayout under R.id.layout_text_box, the only container view among the public fields.
   */
  @NonNull
  public final LinearLayout layoutTextBox;

  @NonNull
  public final Button localDbViewerButton;

  @NonNull
  public final Button localPushButton;

  @NonNull
  public final Button mainHomeButton;

  @NonNull
  public final Button myboxButton;

  @NonNull
  public final Button okhttpTestButton;

  @NonNull
  public final Button productCategoryListButton;

  @NonNull
  public final Button productHomeButton;

  /**
   * Third text input, under R.id.product_home_input_product_id; the three EditText fields are
   * attendanceId, gachaId and this one.
   */
  @NonNull
  public final EditText productHomeInputProductId;

  @NonNull
  public final Button redirectSystemDetailSettings;

  @NonNull
  public final Button resetDeviceButton;

  @NonNull
  public final Button resetUserButton;

  /**
   * The only ImageView field, looked up under R.id.sample_image.
   */
  @NonNull
  public final ImageView sampleImage;

  @NonNull
  public final Button storageWriterButton;

  /**
   * Bound from R.id.sync_network_request_button, the last id bind checks, so its absence is
   * reported only after all earlier lookups have passed.
   */
  @NonNull
  public final Button syncNetworkRequestButton;

  /**
   * Private, so bind is the only way to build an instance. The argument order must match the order
   * bind passes; most arguments share the type Button, so a swapped pair would still compile and
   * bind the wrong view to a field.
   */
  private FragmentDebugBinding(@NonNull ScrollView rootView, @NonNull Button accountLoginButton,
      @NonNull Button accountRemoveButton, @NonNull Button adidButton,
      @NonNull Button alarmLocalPushButton, @NonNull Button asyncNetworkRequestButton,
      @NonNull Button asyncTaskTestButton, @NonNull Button attendanceHomeButton,
      @NonNull EditText attendanceId, @NonNull Button debugTool,
      @NonNull Button forceDisplayViewerEndAdsBtn, @NonNull EditText gachaId,
      @NonNull Button goGachaButton, @NonNull Button iapSubscriptionTestButton,
      @NonNull Button iapSubscriptionUpgradeTestButton, @NonNull Button inAppReviewTest,
      @NonNull LinearLayout layoutTextBox, @NonNull Button localDbViewerButton,
      @NonNull Button localPushButton, @NonNull Button mainHomeButton, @NonNull Button myboxButton,
      @NonNull Button okhttpTestButton, @NonNull Button productCategoryListButton,
      @NonNull Button productHomeButton, @NonNull EditText productHomeInputProductId,
      @NonNull Button redirectSystemDetailSettings, @NonNull Button resetDeviceButton,
      @NonNull Button resetUserButton, @NonNull ImageView sampleImage,
      @NonNull Button storageWriterButton, @NonNull Button syncNetworkRequestButton) {
    this.rootView = rootView;
    this.accountLoginButton = accountLoginButton;
    this.accountRemoveButton = accountRemoveButton;
    this.adidButton = adidButton;
    this.alarmLocalPushButton = alarmLocalPushButton;
    this.asyncNetworkRequestButton = asyncNetworkRequestButton;
    this.asyncTaskTestButton = asyncTaskTestButton;
    this.attendanceHomeButton = attendanceHomeButton;
    this.attendanceId = attendanceId;
    this.debugTool = debugTool;
    this.forceDisplayViewerEndAdsBtn = forceDisplayViewerEndAdsBtn;
    this.gachaId = gachaId;
    this.goGachaButton = goGachaButton;
    this.iapSubscriptionTestButton = iapSubscriptionTestButton;
    this.iapSubscriptionUpgradeTestButton = iapSubscriptionUpgradeTestButton;
    this.inAppReviewTest = inAppReviewTest;
    this.layoutTextBox = layoutTextBox;
    this.localDbViewerButton = localDbViewerButton;
    this.localPushButton = localPushButton;
    this.mainHomeButton = mainHomeButton;
    this.myboxButton = myboxButton;
    this.okhttpTestButton = okhttpTestButton;
    this.productCategoryListButton = productCategoryListButton;
    this.productHomeButton = productHomeButton;
    this.productHomeInputProductId = productHomeInputProductId;
    this.redirectSystemDetailSettings = redirectSystemDetailSettings;
    this.resetDeviceButton = resetDeviceButton;
    this.resetUserButton = resetUserButton;
    this.sampleImage = sampleImage;
    this.storageWriterButton = storageWriterButton;
    this.syncNetworkRequestButton = syncNetworkRequestButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView passed to the constructor; no lookup happens here.
    return rootView;
  }

  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the inflater builds no parent-specific layout
    // params for the root.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.__fragment_debug and binds it; when attachToParent is true, parent must be
   * non-null because parent.addView is called on it.
   */
  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root from the parent
    // without attaching it, and keeps the inflated view, not parent, as the return value.
    View root = inflater.inflate(R.layout.__fragment_debug, parent, false);
    if (attachToParent) {
      // Appends the root as the last child of parent, using the layout params set during
      // inflation.
      parent.addView(root);
    }
    // bind can still throw here if the layout lacks a required id, and by then the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Checks each required view in field order and builds the binding only if all are present;
   * rootView must be the layout's top view and a ScrollView, or the cast before the constructor
   * call throws ClassCastException.
   */
  @NonNull
  public static FragmentDebugBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each failed lookup breaks past the return statement to the throw after the block.
    missingId: {
      // Each step writes id before its lookup so the throw can name it; for example, if gacha_id
      // and mybox_button are both missing, only gacha_id is reported because it is checked
      // earlier.
      id = R.id.account_login_button;
      Button accountLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (accountLoginButton == null) {
        break missingId;
      }

      id = R.id.account_remove_button;
      Button accountRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (accountRemoveButton == null) {
        break missingId;
      }

      id = R.id.adid_button;
      Button adidButton = ViewBindings.findChildViewById(rootView, id);
      if (adidButton == null) {
        break missingId;
      }

      id = R.id.alarm_local_push_button;
      Button alarmLocalPushButton = ViewBindings.findChildViewById(rootView, id);
      if (alarmLocalPushButton == null) {
        break missingId;
      }

      id = R.id.async_network_request_button;
      Button asyncNetworkRequestButton = ViewBindings.findChildViewById(rootView, id);
      if (asyncNetworkRequestButton == null) {
        break missingId;
      }

      id = R.id.async_task_test_button;
      Button asyncTaskTestButton = ViewBindings.findChildViewById(rootView, id);
      if (asyncTaskTestButton == null) {
        break missingId;
      }

      id = R.id.attendance_home_button;
      Button attendanceHomeButton = ViewBindings.findChildViewById(rootView, id);
      if (attendanceHomeButton == null) {
        break missingId;
      }

      // The generic lookup result is cast to EditText by this typed local.
      id = R.id.attendance_id;
      EditText attendanceId = ViewBindings.findChildViewById(rootView, id);
      if (attendanceId == null) {
        break missingId;
      }

      id = R.id.debug_tool;
      Button debugTool = ViewBindings.findChildViewById(rootView, id);
      if (debugTool == null) {
        break missingId;
      }

      id = R.id.force_display_viewer_end_ads_btn;
      Button forceDisplayViewerEndAdsBtn = ViewBindings.findChildViewById(rootView, id);
      if (forceDisplayViewerEndAdsBtn == null) {
        break missingId;
      }

      id = R.id.gacha_id;
      EditText gachaId = ViewBindings.findChildViewById(rootView, id);
      if (gachaId == null) {
        break missingId;
      }

      id = R.id.go_gacha_button;
      Button goGachaButton = ViewBindings.findChildViewById(rootView, id);
      if (goGachaButton == null) {
        break missingId;
      }

      id = R.id.iap_subscription_test_button;
      Button iapSubscriptionTestButton = ViewBindings.findChildViewById(rootView, id);
      if (iapSubscriptionTestButton == null) {
        break missingId;
      }

      id = R.id.iap_subscription_upgrade_test_button;
      Button iapSubscriptionUpgradeTestButton = ViewBindings.findChildViewById(rootView, id);
      if (iapSubscriptionUpgradeTestButton == null) {
        break missingId;
      }

      id = R.id.in_app_review_test;
      Button inAppReviewTest = ViewBindings.findChildViewById(rootView, id);
      if (inAppReviewTest == null) {
        break missingId;
      }

      id = R.id.layout_text_box;
      LinearLayout layoutTextBox = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextBox == null) {
        break missingId;
      }

      id = R.id.local_db_viewer_button;
      Button localDbViewerButton = ViewBindings.findChildViewById(rootView, id);
      if (localDbViewerButton == null) {
        break missingId;
      }

      id = R.id.local_push_button;
      Button localPushButton = ViewBindings.findChildViewById(rootView, id);
      if (localPushButton == null) {
        break missingId;
      }

      id = R.id.main_home_button;
      Button mainHomeButton = ViewBindings.findChildViewById(rootView, id);
      if (mainHomeButton == null) {
        break missingId;
      }

      id = R.id.mybox_button;
      Button myboxButton = ViewBindings.findChildViewById(rootView, id);
      if (myboxButton == null) {
        break missingId;
      }

      id = R.id.okhttp_test_button;
      Button okhttpTestButton = ViewBindings.findChildViewById(rootView, id);
      if (okhttpTestButton == null) {
        break missingId;
      }

      id = R.id.product_category_list_button;
      Button productCategoryListButton = ViewBindings.findChildViewById(rootView, id);
      if (productCategoryListButton == null) {
        break missingId;
      }

      id = R.id.product_home_button;
      Button productHomeButton = ViewBindings.findChildViewById(rootView, id);
      if (productHomeButton == null) {
        break missingId;
      }

      id = R.id.product_home_input_product_id;
      EditText productHomeInputProductId = ViewBindings.findChildViewById(rootView, id);
      if (productHomeInputProductId == null) {
        break missingId;
      }

      id = R.id.redirect_system_detail_settings;
      Button redirectSystemDetailSettings = ViewBindings.findChildViewById(rootView, id);
      if (redirectSystemDetailSettings == null) {
        break missingId;
      }

      id = R.id.reset_device_button;
      Button resetDeviceButton = ViewBindings.findChildViewById(rootView, id);
      if (resetDeviceButton == null) {
        break missingId;
      }

      id = R.id.reset_user_button;
      Button resetUserButton = ViewBindings.findChildViewById(rootView, id);
      if (resetUserButton == null) {
        break missingId;
      }

      id = R.id.sample_image;
      ImageView sampleImage = ViewBindings.findChildViewById(rootView, id);
      if (sampleImage == null) {
        break missingId;
      }

      id = R.id.storage_writer_button;
      Button storageWriterButton = ViewBindings.findChildViewById(rootView, id);
      if (storageWriterButton == null) {
        break missingId;
      }

      id = R.id.sync_network_request_button;
      Button syncNetworkRequestButton = ViewBindings.findChildViewById(rootView, id);
      if (syncNetworkRequestButton == null) {
        break missingId;
      }

      // Reached only when all thirty lookups have succeeded; the root itself is cast, not looked
      // up.
      return new FragmentDebugBinding((ScrollView) rootView, accountLoginButton,
          accountRemoveButton, adidButton, alarmLocalPushButton, asyncNetworkRequestButton,
          asyncTaskTestButton, attendanceHomeButton, attendanceId, debugTool,
          forceDisplayViewerEndAdsBtn, gachaId, goGachaButton, iapSubscriptionTestButton,
          iapSubscriptionUpgradeTestButton, inAppReviewTest, layoutTextBox, localDbViewerButton,
          localPushButton, mainHomeButton, myboxButton, okhttpTestButton, productCategoryListButton,
          productHomeButton, productHomeInputProductId, redirectSystemDetailSettings,
          resetDeviceButton, resetUserButton, sampleImage, storageWriterButton,
          syncNetworkRequestButton);
    }
    // Turns the numeric id into its package-qualified resource name, so the message names the view
    // as the layout does rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null is what lets callers rely on the @NonNull result; both
    // inflate overloads let this exception pass through unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
