/*
 * Ties the views of layout v3_list_item_bulk_buy_episode_list_webtoon to typed fields so callers
 * reach them without repeated lookups. Either inflate overload builds the layout and passes its
 * root to bind, and bind can also wrap a tree inflated elsewhere. bind looks up each required
 * child by id and hands the results to the private constructor. Every field is set once in the
 * constructor, so an instance stays tied to the one view tree it was built from. The root must be
 * a FrameLayout and every listed id must exist below it, otherwise bind throws instead of
 * returning a partial binding.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class BulkBuyEpisodeListItemBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bulkBuyListSelectItem;

  @NonNull
  public final TextView bulkBuyListStatusMessage;

  @NonNull
  public final TextView episodeTitle;

  /**
   * Not looked up by id: bind sets it to the root view itself, so this field and getRoot return
   * the same FrameLayout.
   */
  @NonNull
  public final FrameLayout itemRootView;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final TextView price;

  @NonNull
  public final ImageView campaignBadgeIcon;

  @NonNull
  public final View episodeItemEndDivider;

  @NonNull
  public final View episodeItemStartDivider;

  @NonNull
  public final TextView playTime;

  @NonNull
  public final LinearLayout todayUpdateVolumeEventLayout;

  @NonNull
  public final TextView todayUpdateVolumeEventText;

  @NonNull
  public final ImageView todayUpdateVolumeEventTextArrow;

  @NonNull
  public final ImageView volumeImage;

  @NonNull
  public final LinearLayout volumeImageLayout;

  /**
   * Private, so instances come only from bind, which has already rejected any null view. The
   * parameters are in alphabetical order and differ from the field order above, so a new view must
   * go in the matching position both here and in the call inside bind.
   */
  private BulkBuyEpisodeListItemBinding2(@NonNull FrameLayout rootView,
      @NonNull ImageView bulkBuyListSelectItem, @NonNull TextView bulkBuyListStatusMessage,
      @NonNull ImageView campaignBadgeIcon, @NonNull View episodeItemEndDivider,
      @NonNull View episodeItemStartDivider, @NonNull TextView episodeTitle,
      @NonNull FrameLayout itemRootView, @NonNull TextView originalPrice,
      @NonNull TextView playTime, @NonNull TextView price,
      @NonNull LinearLayout todayUpdateVolumeEventLayout,
      @NonNull TextView todayUpdateVolumeEventText,
      @NonNull ImageView todayUpdateVolumeEventTextArrow, @NonNull ImageView volumeImage,
      @NonNull LinearLayout volumeImageLayout) {
    this.rootView = rootView;
    this.bulkBuyListSelectItem = bulkBuyListSelectItem;
    this.bulkBuyListStatusMessage = bulkBuyListStatusMessage;
    this.campaignBadgeIcon = campaignBadgeIcon;
    this.episodeItemEndDivider = episodeItemEndDivider;
    this.episodeItemStartDivider = episodeItemStartDivider;
    this.episodeTitle = episodeTitle;
    this.itemRootView = itemRootView;
    this.originalPrice = originalPrice;
    this.playTime = playTime;
    this.price = price;
    this.todayUpdateVolumeEventLayout = todayUpdateVolumeEventLayout;
    this.todayUpdateVolumeEventText = todayUpdateVolumeEventText;
    this.todayUpdateVolumeEventTextArrow = todayUpdateVolumeEventTextArrow;
    this.volumeImage = volumeImage;
    this.volumeImageLayout = volumeImageLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BulkBuyEpisodeListItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout attributes
    // against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BulkBuyEpisodeListItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout parameters
    // suited to parent without adding the view. Attaching is done separately below, so bind always
    // receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.v3_list_item_bulk_buy_episode_list_webtoon, parent, false);
    // A true attachToParent with a null parent fails at addView with a NullPointerException, so
    // callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BulkBuyEpisodeListItemBinding2 bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // The lookups run in a fixed order and stop at the first absent id, so the error names only
    // that id even when several are missing. For example, if both price and play_time are absent,
    // the message names play_time because it is checked first.
    missingId: {
      id = R.id.bulk_buy_list_select_item;
      ImageView bulkBuyListSelectItem = ViewBindings.findChildViewById(rootView, id);
      if (bulkBuyListSelectItem == null) {
        break missingId;
      }

      id = R.id.bulk_buy_list_status_message;
      TextView bulkBuyListStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (bulkBuyListStatusMessage == null) {
        break missingId;
      }

      id = R.id.campaign_badge_icon;
      ImageView campaignBadgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (campaignBadgeIcon == null) {
        break missingId;
      }

      id = R.id.episode_item_end_divider;
      View episodeItemEndDivider = ViewBindings.findChildViewById(rootView, id);
      if (episodeItemEndDivider == null) {
        break missingId;
      }

      id = R.id.episode_item_start_divider;
      View episodeItemStartDivider = ViewBindings.findChildViewById(rootView, id);
      if (episodeItemStartDivider == null) {
        break missingId;
      }

      id = R.id.episode_title;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      // No lookup here: the item root is the root view cast to FrameLayout. A root of another type
      // that has all the earlier children fails at this line with ClassCastException, not with the
      // missing-view error.
      FrameLayout itemRootView = (FrameLayout) rootView;

      id = R.id.original_price;
      TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.play_time;
      TextView playTime = ViewBindings.findChildViewById(rootView, id);
      if (playTime == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.today_update_volume_event_layout;
      LinearLayout todayUpdateVolumeEventLayout = ViewBindings.findChildViewById(rootView, id);
      if (todayUpdateVolumeEventLayout == null) {
        break missingId;
      }

      id = R.id.today_update_volume_event_text;
      TextView todayUpdateVolumeEventText = ViewBindings.findChildViewById(rootView, id);
      if (todayUpdateVolumeEventText == null) {
        break missingId;
      }

      id = R.id.today_update_volume_event_text_arrow;
      ImageView todayUpdateVolumeEventTextArrow = ViewBindings.findChildViewById(rootView, id);
      if (todayUpdateVolumeEventTextArrow == null) {
        break missingId;
      }

      id = R.id.volume_image;
      ImageView volumeImage = ViewBindings.findChildViewById(rootView, id);
      if (volumeImage == null) {
        break missingId;
      }

      id = R.id.volume_image_layout;
      LinearLayout volumeImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeImageLayout == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view, which is why each field can be
      // declared non-null.
      return new BulkBuyEpisodeListItemBinding2((FrameLayout) rootView, bulkBuyListSelectItem,
          bulkBuyListStatusMessage, campaignBadgeIcon, episodeItemEndDivider,
          episodeItemStartDivider, episodeTitle, itemRootView, originalPrice, playTime, price,
          todayUpdateVolumeEventLayout, todayUpdateVolumeEventText, todayUpdateVolumeEventTextArrow,
          volumeImage, volumeImageLayout);
    }
    // getResourceName turns the numeric id into its full resource name so the message identifies
    // the id that is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never get a binding with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
