/*
 * Binds the fragment_main_bookshelf layout. Its FrameLayout root holds a custom action bar with an
 * edit mode, a bookshelf TabLayout, a ViewPagerWrapper, and a strip of time-saving ticket
 * notification views. inflate creates the tree and hands its root to bind, which finds fifteen
 * required children by ID in a fixed order and builds the binding only if every one is present.
 * The first missing child stops the search and is reported by resource name in a
 * NullPointerException, so a layout lacking any of these views cannot be bound. All references are
 * final and stay pointing at the views found during bind.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ViewPagerWrapper;

public final class FragmentMainBookshelfBinding implements ViewBinding {
  /**
   * Top of the tree, returned by getRoot; it is not one of the fifteen children found by ID.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as ImageView, so the view at custom_action_bar_download_button must be an ImageView or a
   * subclass, or the typed lookup throws ClassCastException.
   */
  @NonNull
  public final ImageView customActionBarDownloadButton;

  @NonNull
  public final Button customActionBarEditButton;

  @NonNull
  public final Button customActionBarEditModeDeleteButton;

  @NonNull
  public final LinearLayout customActionBarEditModeFrame;

  @NonNull
  public final Button customActionBarEditModeSelectAllButton;

  @NonNull
  public final FrameLayout customActionBarFrame;

  @NonNull
  public final LinearLayout customActionBarLayout;

  @NonNull
  public final TextView customActionBarTitle;

  /**
   * Material TabLayout; nothing in this class connects it to viewPagerBookshelf, so any pairing of
   * tabs and pages is done by the code that holds this binding.
   */
  @NonNull
  public final TabLayout tabLayoutBookshelf;

  @NonNull
  public final ImageView timeSavingTicketNotificationClose;

  @NonNull
  public final LinearLayout timeSavingTicketNotificationLayout;

  @NonNull
  public final TextView timeSavingTicketNotificationMessage;

  @NonNull
  public final TextView timeSavingTicketNotificationTicketCount;

  @NonNull
  public final LinearLayout timeSavingTicketNotificationTicketInfoFrame;

  /**
   * Uses the app's own ViewPagerWrapper type; the layout must declare that class or a subclass at
   * view_pager_bookshelf, or bind fails with a ClassCastException, not a NullPointerException.
   */
  @NonNull
  public final ViewPagerWrapper viewPagerBookshelf;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; arguments follow
   * the same order as the fields.
   */
  private FragmentMainBookshelfBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView customActionBarDownloadButton,
      @NonNull Button customActionBarEditButton,
      @NonNull Button customActionBarEditModeDeleteButton,
      @NonNull LinearLayout customActionBarEditModeFrame,
      @NonNull Button customActionBarEditModeSelectAllButton,
      @NonNull FrameLayout customActionBarFrame, @NonNull LinearLayout customActionBarLayout,
      @NonNull TextView customActionBarTitle, @NonNull TabLayout tabLayoutBookshelf,
      @NonNull ImageView timeSavingTicketNotificationClose,
      @NonNull LinearLayout timeSavingTicketNotificationLayout,
      @NonNull TextView timeSavingTicketNotificationMessage,
      @NonNull TextView timeSavingTicketNotificationTicketCount,
      @NonNull LinearLayout timeSavingTicketNotificationTicketInfoFrame,
      @NonNull ViewPagerWrapper viewPagerBookshelf) {
    this.rootView = rootView;
    this.customActionBarDownloadButton = customActionBarDownloadButton;
    this.customActionBarEditButton = customActionBarEditButton;
    this.customActionBarEditModeDeleteButton = customActionBarEditModeDeleteButton;
    this.customActionBarEditModeFrame = customActionBarEditModeFrame;
    this.customActionBarEditModeSelectAllButton = customActionBarEditModeSelectAllButton;
    this.customActionBarFrame = customActionBarFrame;
    this.customActionBarLayout = customActionBarLayout;
    this.customActionBarTitle = customActionBarTitle;
    this.tabLayoutBookshelf = tabLayoutBookshelf;
    this.timeSavingTicketNotificationClose = timeSavingTicketNotificationClose;
    this.timeSavingTicketNotificationLayout = timeSavingTicketNotificationLayout;
    this.timeSavingTicketNotificationMessage = timeSavingTicketNotificationMessage;
    this.timeSavingTicketNotificationTicketCount = timeSavingTicketNotificationTicketCount;
    this.timeSavingTicketNotificationTicketInfoFrame = timeSavingTicketNotificationTicketInfoFrame;
    this.viewPagerBookshelf = viewPagerBookshelf;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBookshelfBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBookshelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and calling addView afterwards means the value passed to bind is
    // always the inflated root, whichever path is taken.
    View root = inflater.inflate(R.layout.fragment_main_bookshelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBookshelfBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its ID into id before searching, so breaking out of this block leaves the
    // failed ID ready for the error message.
    missingId: {
      id = R.id.custom_action_bar_download_button;
      // findChildViewById returns a generic type, so this assignment also casts the result; a view
      // of the wrong class here throws ClassCastException.
      ImageView customActionBarDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarDownloadButton == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_edit_button;
      Button customActionBarEditButton = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarEditButton == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_edit_mode_delete_button;
      Button customActionBarEditModeDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarEditModeDeleteButton == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_edit_mode_frame;
      LinearLayout customActionBarEditModeFrame = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarEditModeFrame == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_edit_mode_select_all_button;
      Button customActionBarEditModeSelectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarEditModeSelectAllButton == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_frame;
      FrameLayout customActionBarFrame = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarFrame == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_layout;
      LinearLayout customActionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarLayout == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_title;
      TextView customActionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarTitle == null) {
        break missingId;
      }

      // The tab bar is checked after all eight action-bar views, so when several views are
      // missing, an action-bar one is reported first.
      id = R.id.tab_layout_bookshelf;
      TabLayout tabLayoutBookshelf = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutBookshelf == null) {
        break missingId;
      }

      id = R.id.time_saving_ticket_notification_close;
      ImageView timeSavingTicketNotificationClose = ViewBindings.findChildViewById(rootView, id);
      if (timeSavingTicketNotificationClose == null) {
        break missingId;
      }

      id = R.id.time_saving_ticket_notification_layout;
      LinearLayout timeSavingTicketNotificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeSavingTicketNotificationLayout == null) {
        break missingId;
      }

      id = R.id.time_saving_ticket_notification_message;
      TextView timeSavingTicketNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (timeSavingTicketNotificationMessage == null) {
        break missingId;
      }

      id = R.id.time_saving_ticket_notification_ticket_count;
      TextView timeSavingTicketNotificationTicketCount = ViewBindings.findChildViewById(rootView, id);
      if (timeSavingTicketNotificationTicketCount == null) {
        break missingId;
      }

      id = R.id.time_saving_ticket_notification_ticket_info_frame;
      LinearLayout timeSavingTicketNotificationTicketInfoFrame = ViewBindings.findChildViewById(rootView, id);
      if (timeSavingTicketNotificationTicketInfoFrame == null) {
        break missingId;
      }

      // The last lookup; if only the pager is absent, the message names view_pager_bookshelf.
      id = R.id.view_pager_bookshelf;
      ViewPagerWrapper viewPagerBookshelf = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerBookshelf == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout; this line is reached only after all fifteen lookups
      // returned non-null.
      return new FragmentMainBookshelfBinding((FrameLayout) rootView, customActionBarDownloadButton,
          customActionBarEditButton, customActionBarEditModeDeleteButton,
          customActionBarEditModeFrame, customActionBarEditModeSelectAllButton,
          customActionBarFrame, customActionBarLayout, customActionBarTitle, tabLayoutBookshelf,
          timeSavingTicketNotificationClose, timeSavingTicketNotificationLayout,
          timeSavingTicketNotificationMessage, timeSavingTicketNotificationTicketCount,
          timeSavingTicketNotificationTicketInfoFrame, viewPagerBookshelf);
    }
    // Runs only after a break, when id holds the ID of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
