/*
 * Binds the present_list_gift_view_holder layout, exposing its LinearLayout root and seven
 * children: a card, a FrameLayout, two RecyclerViews and three TextViews. inflate produces the
 * tree without attaching it, optionally adds it to the parent, and passes it to bind. bind
 * resolves the seven ids in a fixed order and constructs the binding only when every lookup
 * succeeds. The first miss ends the labelled block and raises a NullPointerException carrying that
 * view's resource name. All references are final, so a new view tree needs a new binding.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import jp.seltarel.zenterex.R;

public final class PresentListGiftViewHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the Material library's MaterialCardView, so the view under empty_layout must be that
   * class or a subclass for the assignment in bind to hold at run time.
   */
  @NonNull
  public final MaterialCardView emptyLayout;

  @NonNull
  public final FrameLayout help;

  @NonNull
  public final RecyclerView receivedListRecyclerView;

  @NonNull
  public final TextView receivedTitle;

  @NonNull
  public final TextView ticketCount;

  @NonNull
  public final RecyclerView unreceivedListRecyclerView;

  @NonNull
  public final TextView unreceivedTitle;

  private PresentListGiftViewHolderBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView emptyLayout, @NonNull FrameLayout help,
      @NonNull RecyclerView receivedListRecyclerView, @NonNull TextView receivedTitle,
      @NonNull TextView ticketCount, @NonNull RecyclerView unreceivedListRecyclerView,
      @NonNull TextView unreceivedTitle) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.help = help;
    this.receivedListRecyclerView = receivedListRecyclerView;
    this.receivedTitle = receivedTitle;
    this.ticketCount = ticketCount;
    this.unreceivedListRecyclerView = unreceivedListRecyclerView;
    this.unreceivedTitle = unreceivedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresentListGiftViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToParent false and calling addView afterwards keeps the returned view the
   * layout root in both cases. A true flag with a null parent throws from addView.
   */
  @NonNull
  public static PresentListGiftViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.present_list_gift_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresentListGiftViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow the constructor's parameter order. If empty_layout and help exist but
      // received_list_recycler_view does not, id holds that third id when the block is left.
      id = R.id.empty_layout;
      MaterialCardView emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.help;
      FrameLayout help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.received_list_recycler_view;
      RecyclerView receivedListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (receivedListRecyclerView == null) {
        break missingId;
      }

      id = R.id.received_title;
      TextView receivedTitle = ViewBindings.findChildViewById(rootView, id);
      if (receivedTitle == null) {
        break missingId;
      }

      id = R.id.ticket_count;
      TextView ticketCount = ViewBindings.findChildViewById(rootView, id);
      if (ticketCount == null) {
        break missingId;
      }

      id = R.id.unreceived_list_recycler_view;
      RecyclerView unreceivedListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (unreceivedListRecyclerView == null) {
        break missingId;
      }

      id = R.id.unreceived_title;
      TextView unreceivedTitle = ViewBindings.findChildViewById(rootView, id);
      if (unreceivedTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException even after all
      // seven children were found.
      return new PresentListGiftViewHolderBinding((LinearLayout) rootView, emptyLayout, help,
          receivedListRecyclerView, receivedTitle, ticketCount, unreceivedListRecyclerView,
          unreceivedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
