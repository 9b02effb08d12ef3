/*
 * Builds the scrolling product home screen: one RecyclerView adapter renders a fixed header,
 * product info, ticket info and sort row at positions 0 to 3, then one row per entry of
 * episodeList, then an all-episodes link, a bulk-buy link, the recommendation slot rows and a
 * footer. getItemCount recomputes every position field from the current episode and rank-item
 * counts, and getItemViewType, getEpisodeAt and getRecommendAt read those fields, so they only
 * agree with the data after getItemCount has run for it. onCreateViewHolder inflates one layout
 * per ViewType and onBindViewHolder dispatches on the holder's class to a bind method. Each bind
 * method reads the shared productVO and wires clicks that start activities through IntentManager,
 * log FirebaseAnalyticsManager events and call back into the hosting ProductHomeActivity.
 * setProductVO swaps in new data but does not itself notify the RecyclerView.
 */
package jp.seltarel.zenterex.activity.product;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.conf.AppConfig;
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras;
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType;
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItem;
import jp.seltarel.zenterex.kotlin.activity.product.EpisodeUseTypeHelper;
import jp.seltarel.zenterex.kotlin.activity.product.ProductEpisodeListActivity;
import jp.seltarel.zenterex.kotlin.activity.product.delegate.ProductHomeTorosDelegate;
import jp.seltarel.zenterex.kotlin.activity.product.home.RecommendProductListRecyclerViewAdapter;
import jp.seltarel.zenterex.kotlin.dialog.ImageButtonDialog;
import jp.seltarel.zenterex.kotlin.dialog.UnlimitedViewBalloonDialog;
import jp.seltarel.zenterex.kotlin.manager.ExternalLinkSchemeManager;
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager;
import jp.seltarel.zenterex.kotlin.util.ProductListItemState;
import jp.seltarel.zenterex.kotlin.view.GravitySnapHelper;
import jp.seltarel.zenterex.kotlin.view.common.product.view.BandBadgeImageLayout;
import jp.seltarel.zenterex.kotlin.view.common.product.view.ExclusiveBadgeImageLayout;
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.manager.NotificationCenter;
import jp.seltarel.zenterex.manager.UserManager2;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.BadgeSpan;
import jp.seltarel.zenterex.util.DateUtils;
import jp.seltarel.zenterex.util.DisplayUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.view.CoverImageDialog;
import jp.seltarel.zenterex.view.ResizableCustomImageView;
import jp.seltarel.zenterex.view.SimpleTagCloudLinkView;
import jp.seltarel.zenterex.view.SizeAndStrikeTagHandler;
import jp.seltarel.zenterex.vo.Author;
import jp.seltarel.zenterex.vo.product.ProductEpisode;
import jp.seltarel.zenterex.vo.product.ProductMessage;
import jp.seltarel.zenterex.vo.product.ProductSection;
import jp.seltarel.zenterex.vo.product.ProductVO;
import jp.seltarel.zenterex.vo.product.RecommendProductVO;
import jp.wasabeef.glide.transformations.BlurTransformation;

import promo.Coupon;
import app.model2.SearchInfoKeyword;
import tag.Tag;
import app.topbanner.TopBanner;
import vo2.ActionLink;
import vo2.Narrator;

/**
 * The two-argument constructor casts its Context to ProductHomeActivity, so it must be built
 * inside that activity; both `activity` and `context` then refer to the same object for the
 * adapter's lifetime.
 */
public class ProductHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View headerView;
    /**
     * Receives every scroll-state change from scrollable recommendation rows; while it is null
     * those changes are only used for saving scroll offsets and are not forwarded.
     */
    private ProductHomeTorosDelegate delegate;
    /**
     * Starts from the persisted tooltip flag read when the adapter is created. bindProductInfo
     * marks the flag as finished in storage as soon as it shows the tooltip but leaves this field
     * false, so within this adapter the tooltip keeps reappearing on rebinds until the user taps
     * it and onTooltipDismissClick sets this field.
     */
    boolean hasDismissedTooltip = UserManager2.getInstance().isProductHomeDownloadTooltipFinished();

    /**
     * All the position fields below stay zero until the first getItemCount call and are rewritten
     * on every later call, so they always describe the list as of the last count.
     */
    private int headerPosition = 0;
    private int productInfoPosition = 0;
    private int ticketInfoPosition = 0;
    private int sortPosition = 0;
    private int allEpisodeLinkPosition = 0;
    private int bulkBuyLinkPosition = 0;
    /**
     * Both recommendation bounds are inclusive and are both zero when the product has no rank
     * items; a zero range then only covers position 0, which getItemViewType already claims as the
     * header.
     */
    private int recommendStartPosition = 0;
    private int recommendEndPosition = 0;
    private int footerPosition = 0;

    /**
     * Number of fixed rows above the first episode: header, product info, ticket info and sort.
     * getEpisodeAt subtracts it, so adapter position 4 maps to episodeList index 0.
     */
    final int HEADER_COUNT = 4;

    /**
     * Horizontal LayoutManager states of scrollable recommendation rows, keyed by adapter
     * position. bindRecommend saves an entry whenever such a row comes to rest and restores it on
     * the next bind of that position.
     */
    private final HashMap<Integer, Parcelable> scrollStates = new HashMap<>();

    protected ProductHomeActivity activity;
    protected Context context;
    protected ProductVO productVO;
    protected ArrayList<ProductEpisode> episodeList;
    /**
     * One span instance, built once in the constructor, is attached to every unlimited-view
     * episode title in bindEpisodeCommon.
     */
    protected BadgeSpan volumeBonusBadge;

    /**
     * Leaves context, productVO and episodeList null, so counting and binding need the
     * two-argument constructor.
     */
    public ProductHomeAdapter() {
    }

    /**
     * Casts the context to ProductHomeActivity, throwing ClassCastException for any other Context,
     * and takes episodeList from the product's own episode list reference rather than the empty
     * list created the line before.
     */
    public ProductHomeAdapter(Context context, ProductVO productVO) {
        super();

        activity = (ProductHomeActivity) context;
        this.context = context;
        this.productVO = productVO;
        this.episodeList = new ArrayList<>();
        this.episodeList = productVO.getEpisodes();

        // The badge uses the badge_up_m drawable and two paddings converted from dp to pixels at
        // construction, so they match the device density.
        volumeBonusBadge = new BadgeSpan(this.context, R.drawable.badge_up_m, DisplayUtils.intDpToPixels(5), DisplayUtils.intDpToPixels(2));
    }

    // Starts the activity only when an intent could be built
    private static void startActivitySafely(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public int getProductInfoPosition() {
        return productInfoPosition;
    }

    public void setDelegate(ProductHomeTorosDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Opens the non-rental bulk-buy screen for the product's current sale type, then logs the
     * click twice: once as a generic PARAMS_EVENT whose event name carries the
     * "PRODUCT_HOME_BANNER" parameter, and once as CLK_TO_GO_TO_BUY_BULK with that same label in
     * both DIMEN_02 and TARGET. getEpisodeSaleType must be non-null here.
     */
    private void onBuyBulkBannerClick() {
        startActivitySafely(context, IntentManager.bulkBuyIntentNotRent(context, productVO.getProductId(), productVO.getEpisodeSaleType().getValue()));
        FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.PARAMS_EVENT, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
            put(FirebaseAnalyticsManager.Param.__EVENT_NAME, FirebaseAnalyticsManager.Event.CLK_TO_GO_TO_BUY_BULK.withParams("PRODUCT_HOME_BANNER"));
        }});
        FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.CLK_TO_GO_TO_BUY_BULK, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
            put(FirebaseAnalyticsManager.Param.DIMEN_02, "PRODUCT_HOME_BANNER");
            put(FirebaseAnalyticsManager.Param.TARGET, "PRODUCT_HOME_BANNER");
        }});
    }

    /**
     * Opens the episode list in the product's current sale type with the final flag false, whereas
     * the pre-order and volume-bonus banners pass true and force the volume unit.
     */
    private void onFirstBuyBonusBannerClick() {
        startActivitySafely(context,
                IntentManager.productEpisodeListIntent(context, productVO.getProductId(), productVO.getEpisodeSaleType().getValue(), activity.from, activity.fgaFrom, false)
        );
    }

    /**
     * Handles a banner scheme in a fixed order: an empty scheme does nothing; a scheme the
     * external-link manager claims ends here with no analytics and no reload; a scheme that yields
     * no intent also ends here. Only when an intent is started does it log the partner event and
     * post the reload notification. For example, a scheme whose ul_partner query value is "x" logs
     * the location element "x-" followed by the product-home screen name and "-unknown".
     */
    private void openScheme(String scheme) {
        if (StringUtils.isNullOrEmpty(scheme)) {
            return;
        }

        if (ExternalLinkSchemeManager.INSTANCE.handleUrl(context, scheme)) {
            return;
        }

        Intent intent = IntentManager.schemeUriIntent(context, scheme);
        if (intent == null) {
            return;
        }

        startActivitySafely(context, intent);
        // Parsing and logging are wrapped so that a malformed URI only logs an error and the
        // reload notification below is still posted.
        try {
            final String partner = Uri.parse(scheme).getQueryParameter("ul_partner");
            if (partner != null && !partner.isEmpty()) {
                FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.Temp_CLK_BANNER_7_1, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
                    put(FirebaseAnalyticsManager.Param.TEMP_LOCATION_ELEMENT, partner + "-" + FirebaseAnalyticsManager.ScreenName.PRODUCT_HOME + "-unknown");
                }});
            }
        } catch (Exception e) {
            LogUtil.logError(e);
        }

        // Posted after the new activity was started, so the product home can refresh when the user
        // comes back from wherever the banner led.
        NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD");
    }

    /**
     * Switches the activity to the volume list first and then opens the episode list forced to the
     * VOLUME unit, so the screen behind the new one already shows volumes on return.
     */
    private void onPreOrderBannerClick() {
        ((ProductHomeActivity) context).switchToVolumes();
        startActivitySafely(context,
                IntentManager.productEpisodeListIntent(context, productVO.getProductId(), ProductEpisode.ContentUnitType.VOLUME.getValue(), activity.from, activity.fgaFrom, true)
        );
    }

    /**
     * Does the same as onPreOrderBannerClick; it is the target of the TODAY_UPDATED_VOLUME top
     * banner.
     */
    private void openVolumeBonusPage() {
        // 권타입변경
        ((ProductHomeActivity) context).switchToVolumes();
        startActivitySafely(context, IntentManager.productEpisodeListIntent(context, productVO.getProductId(), ProductEpisode.ContentUnitType.VOLUME.getValue(), activity.from, activity.fgaFrom, true));
    }

    /**
     * Maps an adapter position to a rank item. With 10 episodes, recommendStartPosition is 16, so
     * position 17 gives index 1. Positions outside the range give null, and an index past the end
     * of the rank items is caught, logged and also returns null. The result is only valid after
     * getItemCount has set the range for the current data.
     */
    @Nullable
    private ProductSection getRecommendAt(int position) {
        try {
            int recommendIndex = toRecommendIndex(position);
            if (position >= recommendStartPosition && position <= recommendEndPosition) {
                return productVO.getRankItems().get(recommendIndex);
            }

            return null;
        } catch (Exception e) {
            LogUtil.logError(e);
            return null;
        }
    }

    /**
     * Plain offset from the first recommendation row; it is not range-checked, so positions before
     * the range give negative indices.
     */
    private int toRecommendIndex(int position) {
        return position - recommendStartPosition;
    }

    @Deprecated
    private void setEpisodeTitleStyle(TextView episodeTitle, ProductEpisode productEpisodeVO, int position) {
        episodeTitle.setText(productEpisodeVO.getTitle());

        episodeTitle.setTypeface(null, Typeface.NORMAL);
        episodeTitle.setCompoundDrawables(null, null, null, null);
        episodeTitle.setCompoundDrawablePadding(DisplayUtils.intDpToPixels(0));

        if (productEpisodeVO.isUpdateIcon()) {
            episodeTitle.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.badge_up_m), null, null, null);
            episodeTitle.setCompoundDrawablePadding(DisplayUtils.intDpToPixels(5));
            episodeTitle.setTypeface(null, Typeface.BOLD);
        }

        if (productEpisodeVO.isFree()) {
            episodeTitle.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.home_ico_list_free), null, null, null);
            episodeTitle.setCompoundDrawablePadding(DisplayUtils.intDpToPixels(5));
            episodeTitle.setTypeface(null, Typeface.NORMAL);
        }

        episodeTitle.setLines(2);
    }

    /**
     * For any pre-order purchase state without an image URL, sets the no-image drawable and stops
     * without loading. Otherwise it sets a placeholder drawable first, so a recycled row never
     * briefly shows another episode's cover, and then starts the network load that replaces it.
     * The VOLUME sale type is checked before the comic type, so a webtoon sold by volume takes the
     * plain path; only webtoons sold by episode use the episode_wt placeholder and an explicit 50
     * by 40 dp load.
     */
    private void setEpisodeThumbnail(ImageView volumeImage, ProductEpisode productEpisodeVO) {
        if (productEpisodeVO == null) {
            return;
        }

        String imgUrl = productEpisodeVO.getDisplayImageUrl(productVO.getComicType(), productVO.isWebOnly());
        switch (productEpisodeVO.getPurchaseState()) {
            case PRE_ORDER:
            case PRE_ORDER_BUY_FINISHED_AND_CANCELABLE:
            case PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE:
            case PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE:
                if (StringUtils.isNullOrEmpty(imgUrl)) {
                    volumeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.book_thumbnail_noimg));
                    return;
                }
                break;
            default:
                break;
        }

        if (productVO.getEpisodeSaleType() == ProductEpisode.ContentUnitType.VOLUME) {
            volumeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.episode));
            ZenterexApi.getInstance().loadImageOptionalAnimation(imgUrl, volumeImage, true);
        } else if (productVO.getComicType() == ProductVO.ComicType.WEBTOON) {
            volumeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.episode_wt));
            ZenterexApi.getInstance().loadImageAnimated(imgUrl, volumeImage, 0, 0, DisplayUtils.intDpToPixels(50), DisplayUtils.intDpToPixels(40), true);
        } else {
            volumeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.episode));
            ZenterexApi.getInstance().loadImageOptionalAnimation(imgUrl, volumeImage, true);
        }
    }

    /**
     * Skips a null banner or one with an empty image URL, leaving the view hidden as
     * bindProductInfo set it. Otherwise it shows and loads the image, adds the banner's analytics
     * title to the holder's slotTitles when there is one, and routes taps to onTopBannerClick with
     * that same title.
     */
    private void setTopBannerImage(ResizableCustomImageView bannerImageView, TopBanner banner, ProductInfoViewHolder headerViewHolder) {
        if (banner == null || banner.getBannerImageUrl().isEmpty()) {
            return;
        }

        bannerImageView.setVisibility(View.VISIBLE);
        ZenterexApi.getInstance().loadImageOptionalAnimation(banner.getBannerImageUrl(), bannerImageView, false);

        // GA
        String fgaSlotTitle = banner.getFgaString();
        if (fgaSlotTitle != null) {
            headerViewHolder.slotTitles.add(fgaSlotTitle);
        }

        bannerImageView.setOnClickListener(v -> onTopBannerClick(banner, fgaSlotTitle, v));
    }

    /**
     * True only for a product that is not bookshelf-hidden, has at least one episode, is in the
     * wait-free state and is OPEN; for example an OPEN wait-free product with episodeCount 0 still
     * gives false.
     */
    private boolean shouldShowTicketInfo() {
        if (isHiddenProduct()) {
            return false;
        }

        if (productVO.getEpisodeCount() <= 0) {
            return false;
        }

        return productVO.isWaitFreeState() && productVO.getProductState() == ProductVO.ProductState.OPEN;
    }

    /**
     * Normally true only for a volume-sale product whose episode has a volume coupon (id above 0)
     * and is bought with coins. In the STG_CHECK and PROD_CHECK environments it is also true for
     * the same coupon episode in any of the four pre-order states; in every other environment
     * those states give false.
     */
    private boolean isFreeCampaignEpisode(ProductEpisode productEpisodeVO) {
        if (productVO.getEpisodeSaleType() != null && productVO.getEpisodeSaleType() == ProductEpisode.ContentUnitType.VOLUME && productEpisodeVO.getVolumeCouponId() > 0 && productEpisodeVO.getPurchaseState() == ProductEpisode.PurchaseState.PAYMENT_COIN) {
            return true;
        }
        if (AppConfig.ENV == AppConfig.Environment2.STG_CHECK || AppConfig.ENV == AppConfig.Environment2.PROD_CHECK) {
            return productVO.getEpisodeSaleType() != null && productVO.getEpisodeSaleType() == ProductEpisode.ContentUnitType.VOLUME && productEpisodeVO.getVolumeCouponId() > 0 && (productEpisodeVO.getPurchaseState() == ProductEpisode.PurchaseState.PRE_ORDER || productEpisodeVO.getPurchaseState() == ProductEpisode.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE || productEpisodeVO.getPurchaseState() == ProductEpisode.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE || productEpisodeVO.getPurchaseState() == ProductEpisode.PurchaseState.PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE);
        }
        return false;
    }

    /**
     * Mirrors isFreeCampaignEpisode but keys on a trial id above 0 and additionally requires the
     * episode not to be free. bindEpisodeCommon checks the campaign first, so an episode that has
     * both a coupon and a trial shows the campaign button.
     */
    private boolean isTrialEpisode(ProductEpisode productEpisodeVO) {
        if (productVO.getEpisodeSaleType() != null && productVO.getEpisodeSaleType() == ProductEpisode.ContentUnitType.VOLUME && productEpisodeVO.getVolumeTrialId() > 0 && !productEpisodeVO.isFree() && productEpisodeVO.getPurchaseState() == ProductEpisode.PurchaseState.PAYMENT_COIN) {
            return true;
        }
        if (AppConfig.ENV == AppConfig.Environment2.STG_CHECK || AppConfig.ENV == AppConfig.Environment2.PROD_CHECK) {
            return productVO.getEpisodeSaleType() != null && productVO.getEpisodeSaleType() == ProductEpisode.ContentUnitType.VOLUME && productEpisodeVO.getVolumeTrialId() > 0 && !productEpisodeVO.isFree() && (productEpisodeVO.getPurchaseState() == ProductEpisode.PurchaseState.PRE_ORDER || productEpisodeVO.getPurchaseState() == ProductEpisode.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE || productEpisodeVO.getPurchaseState() == ProductEpisode.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE || productEpisodeVO.getPurchaseState() == ProductEpisode.PurchaseState.PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE);
        }
        return false;
    }

    /**
     * Fills one content-link row. A link missing either its scheme or its text hides the row and
     * adds nothing to slotTitles. A complete link adds "banner_link", shows the text and sends
     * taps to onContentLinkClick.
     */
    private void bindContentLink(BaseViewHolder viewHolder, View root, final ActionLink contentLinkVO) {
        TextView contentLinkMessage = root.findViewById(R.id.content_link_layout_message);
        if (StringUtils.isNullOrEmpty(contentLinkVO.getScheme()) || StringUtils.isNullOrEmpty(contentLinkVO.getText())) {
            root.setVisibility(View.GONE);
            return;
        }

        viewHolder.slotTitles.add("banner_link");

        root.setVisibility(View.VISIBLE);
        contentLinkMessage.setText(contentLinkVO.getText());
        root.setOnClickListener(view -> onContentLinkClick(contentLinkVO, view));
    }

    /**
     * Opens the product's web link with a plain ACTION_VIEW intent. The tapped view stays
     * unclickable for 1000 ms so a fast double tap cannot launch the browser twice.
     */
    private void onWebLinkClick(View view) {
        if (StringUtils.isNullOrEmpty(productVO.getWebLinkUrl())) {
            return;
        }
        view.setClickable(false);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(productVO.getWebLinkUrl()));
        startActivitySafely(context, intent);
        FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.CLK_WEB_LINK_IN_PRODUCT_HOME, new HashMap<>());
        view.postDelayed(() -> view.setClickable(true), 1000L);
    }

    /**
     * Returns null for every non-episode row and otherwise reads episodeList at position minus
     * HEADER_COUNT. With 3 episodes, positions 4 to 6 map to indices 0 to 2 and position 7 is the
     * all-episodes link, so asking for the row after the last episode yields null; the normal and
     * single binders rely on that to detect the last episode row.
     */
    @Nullable
    protected ProductEpisode getEpisodeAt(int position) {
        if (
                position == headerPosition
                        || position == footerPosition
                        || position == productInfoPosition
                        || position == ticketInfoPosition
                        || position == sortPosition
                        || position == allEpisodeLinkPosition
                        || position == bulkBuyLinkPosition
                        || (position >= recommendStartPosition && position <= recommendEndPosition)
        ) {
            return null;
        }

        ProductEpisode productEpisodeVO = episodeList.get(position - HEADER_COUNT);
        if (productEpisodeVO != null) {
            return productEpisodeVO;
        }

        return null;
    }

    /**
     * Rejects a missing product or episode, or ids of zero or below, with a delayed common error
     * message; otherwise the shared helper opens the viewer in the hosting activity. It
     * synchronizes on the adapter, the same lock setProductVO uses.
     */
    public synchronized void openEpisodeViewer(final ProductVO productVO, final ProductEpisode productEpisodeVO, final boolean isEndPageCheck) {
        if (productVO == null || productVO.getProductId() <= 0 || productEpisodeVO == null || productEpisodeVO.getEpisodeId() <= 0) {
            ((BaseActivity) context).showErrorMessageDelayed(R.string.common_error_message);
            return;
        }

        EpisodeUseTypeHelper.openViewer((BaseActivity) context, productVO, productEpisodeVO);
    }

    /**
     * Because saved offsets are keyed by adapter position, callers need this whenever the
     * recommendation rows are reloaded or moved; otherwise a different slot landing on the same
     * position would be restored to the old slot's offset.
     */
    public void clearSavedScrollStates() {
        if (scrollStates != null) {
            scrollStates.clear();
        }
    }

    public int getTicketInfoPosition() {
        return ticketInfoPosition;
    }

    public int getRecommendStartPosition() {
        return recommendStartPosition;
    }

    public void hideLoadingIndicator() {
        if (headerView != null) {
            headerView.findViewById(R.id.more_loading_progress_bar).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The last fallback of bindTodayUpdateVolumeEvent. It shows a balloon only when the episode
     * has a first-buy bonus above zero and is unbought for coins, plain or with a readable gift
     * ticket. Episode-sale products get the first-buy message and every other sale type the
     * updated-volume message, each formatted with the coin count.
     */
    protected void bindVolumeBonus(EpisodeViewHolder holder, ProductVO product, ProductEpisode episode) {
        if (episode.getFirstBuyBonusCoin() <= 0 || (episode.getPurchaseState() != ProductEpisode.PurchaseState.PAYMENT_COIN && episode.getPurchaseState() != ProductEpisode.PurchaseState.PAYMENT_COIN_AND_GIFT_TICKET_READABLE)) {
            return;
        }
        String msg = AppGlobalApplication.getContext().getString(R.string.product_home_updated_volume_event_message);
        if (product.getEpisodeSaleType() == ProductEpisode.ContentUnitType.EPISODE) {
            msg = AppGlobalApplication.getContext().getString(R.string.product_home_first_buy_bonus_message);
        }

        holder.todayUpdateVolumeEventLayout.setVisibility(View.VISIBLE);
        holder.todayUpdateVolumeEventText.setVisibility(View.VISIBLE);
        holder.todayUpdateVolumeEventTextArrow.setVisibility(View.VISIBLE);
        holder.todayUpdateVolumeEventText.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_box_pre_order_volume_bonus));
        holder.todayUpdateVolumeEventText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.producthome_ico_tooltip_coin_s), null, null, null);
        holder.todayUpdateVolumeEventText.setText(String.format(msg, episode.getFirstBuyBonusCoin()));
        holder.todayUpdateVolumeEventTextArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.triangle_down_pre_order_volume_bonus));
    }

    public void showErrorMessage() {
        hideLoadingIndicator();
        if (headerView != null) {
            headerView.findViewById(R.id.error_message_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when a volume product has no volumes on sale, an episode product has no episodes, or
     * the product is not OPEN. For example an OPEN volume product with onSaleVolumeTotal 0 gives
     * true, and any MAINTENANCE product gives true whatever its counts.
     */
    public boolean isEpisodeListHidden() {
        if (productVO.getEpisodeSaleType() == ProductEpisode.ContentUnitType.VOLUME && productVO.getOnSaleVolumeTotal() <= 0) {
            return true;
        } else if (productVO.getEpisodeSaleType() == ProductEpisode.ContentUnitType.EPISODE && productVO.getEpisodeCount() <= 0) {
            return true;
        } else if (productVO.getProductState() != ProductVO.ProductState.OPEN) {
            return true;
        }
        return false;
    }

    /**
     * Returns false without touching any view when the episode has no promotion text or no text
     * type, which lets bindTodayUpdateVolumeEvent fall on to the first-buy balloon; true means
     * this balloon is shown and the caller stops. RED has no icon, RED_COIN adds the coin icon,
     * and BLACK swaps body, arrow and text colour. The BLACK colour and the margins set here are
     * put back to the layout defaults at the start of the next bind, so they do not leak to other
     * episodes.
     */
    protected boolean bindPreOrderBonus(EpisodeViewHolder holder, ProductVO productVO, ProductEpisode episodeVO) {
        if (StringUtils.isNullOrEmpty(episodeVO.getPromotionText()) || episodeVO.getPromotionTextType() == null) {
            return false;
        }

        holder.todayUpdateVolumeEventLayout.setVisibility(View.VISIBLE);
        holder.todayUpdateVolumeEventText.setVisibility(View.VISIBLE);
        holder.todayUpdateVolumeEventTextArrow.setVisibility(View.VISIBLE);
        holder.todayUpdateVolumeEventText.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_box_pre_order_volume_bonus));

        holder.todayUpdateVolumeEventText.setText(episodeVO.getPromotionText());
        holder.todayUpdateVolumeEventTextArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.triangle_down_pre_order_volume_bonus));

        if (episodeVO.getPromotionTextType() == ProductEpisode.PromotionTextType.RED) {
            holder.todayUpdateVolumeEventText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (episodeVO.getPromotionTextType() == ProductEpisode.PromotionTextType.RED_COIN) {
            holder.todayUpdateVolumeEventText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.producthome_ico_tooltip_coin_s), null, null, null);
        } else if (episodeVO.getPromotionTextType() == ProductEpisode.PromotionTextType.BLACK) {
            holder.todayUpdateVolumeEventText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.todayUpdateVolumeEventText.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_box_pre_order_volume_bonus_black));
            holder.todayUpdateVolumeEventText.setTextColor(ContextCompat.getColor(context, R.color.Y51));
            holder.todayUpdateVolumeEventTextArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.triangle_down_pre_order_volume_bonus_black));
        }

        // For episode units only, a buy-ticket row gets a 10 dp right margin; every other episode
        // row also gets a 10 dp top margin and an 11 dp negative bottom margin.
        if (episodeVO.getUnitType() == ProductEpisode.ContentUnitType.EPISODE) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.todayUpdateVolumeEventLayout.getLayoutParams();
            if (episodeVO.getEpisodeDisplayState(productVO) == ProductEpisode.EpisodeDisplayState.EPISODE_BUY_TICKET) {
                layoutParams.setMargins(0, 0, DisplayUtils.intDpToPixels(10), 0);
            } else {
                layoutParams.setMargins(0, DisplayUtils.intDpToPixels(10), DisplayUtils.intDpToPixels(10), -DisplayUtils.intDpToPixels(11));
            }
        }
        return true;
    }

    /**
     * Reports the product's bookshelf-hidden flag; shouldShowTicketInfo uses it to hide ticket
     * info for such products.
     */
    public boolean isHiddenProduct() {
        if (productVO.isBookshelfHidden()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empty here; bindEpisodeCommon calls it after the event balloon and before the simulcast and
     * reread badges, so an override can add per-row content at that point.
     */
    protected void bindExtraInfo(EpisodeViewHolder holder, int position, ProductEpisode productEpisodeVO) {
    }

    /**
     * Does nothing when the view or episode is null, which lets layouts without a coupon message
     * pass their missing view. The message shows only for volume units flagged as no-coupon-use,
     * and the colour is applied even when it is hidden so it is ready the next time it shows.
     */
    protected void setEpisodeStatusText(TextView statusMessage, ProductEpisode episodeVO, int color) {
        if (statusMessage == null || episodeVO == null) {
            return;
        }
        if (episodeVO.isNoCouponUse() && episodeVO.getUnitType() == ProductEpisode.ContentUnitType.VOLUME) {
            statusMessage.setVisibility(View.VISIBLE);
        } else {
            statusMessage.setVisibility(View.GONE);
        }
        statusMessage.setTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * True only for an OPEN product sold web-only; a web-only product in maintenance gives false.
     */
    public boolean isWebOnlyOpen() {
        return productVO.getProductState() == ProductVO.ProductState.OPEN && productVO.getSaleType() == ProductVO.SaleType.WEB_ONLY;
    }

    /**
     * Whole hours left are the remaining milliseconds until expiry, measured against server time,
     * divided by 3,600,000 and truncated. For example 90 minutes left gives 1 hour, using the hour
     * string; 30 minutes left gives 0 hours, so the minute string shows 30; an expiry already past
     * gives a negative minute count. Audiobooks use their own string variants. Any exception, such
     * as a missing expiry date, is logged and leaves the grey colour but the old text.
     */
    protected void setRentLimitTimeStatus(@NonNull final TextView statusMessage, final ProductVO productVO, final ProductEpisode productEpisodeVO) {
        try {
            statusMessage.setTextColor(ContextCompat.getColor(context, R.color.app_font_color_light_gray_99));

            long diff = productEpisodeVO.getExpiredAt().getTime() - DateUtils.getServerTimeMillis();
            int hour = (int) (diff / 1000) / 60 / 60;
            if (hour <= 0) {
                final int minute = (int) (diff / 1000) / 60;
                if (productVO.getFormat() == ProductVO.ProductFormat.AUDIOBOOK) {
                    statusMessage.setText(String.format(context.getString(R.string.product_home_activity_episode_list_limit_time_status_message_for_minute_for_audio), minute));
                } else {
                    statusMessage.setText(String.format(context.getString(R.string.product_home_activity_episode_list_limit_time_status_message_for_minute), minute));
                }
            } else {
                if (productVO.getFormat() == ProductVO.ProductFormat.AUDIOBOOK) {
                    statusMessage.setText(String.format(context.getString(R.string.product_home_activity_episode_list_limit_time_status_message_for_hour_for_audio), hour));
                } else {
                    statusMessage.setText(String.format(context.getString(R.string.product_home_activity_episode_list_limit_time_status_message_for_hour), hour));
                }
            }
        } catch (Exception e) {
            LogUtil.logError(e);
        }
    }

    // 상품 데이터 설정
    public synchronized void setProductVO(ProductVO productVO) {
        if (productVO == null) {
            return;
        }

        try {
            this.productVO = productVO;

            if (productVO.getEpisodes() != null) {
                if (this.episodeList == null) {
                    this.episodeList = new ArrayList<>();
                }
                this.episodeList = this.productVO.getEpisodes();
            }

        } catch (Exception e) {
            LogUtil.logError(e);
        }
    }

    /**
     * Recomputes the layout on every call. Worked example with 3 episodes and 2 rank items:
     * all-episodes link 7, bulk-buy link 8, recommendation range 9 to 11, footer 11, count 12. The
     * footer and the range end coincide, and getItemViewType tests the footer first, so positions
     * 9 and 10 become recommendation rows for rank items 0 and 1. With no rank items the footer is
     * 9 and the count is 10.
     */
    @Override
    public int getItemCount() {
        headerPosition = 0;
        productInfoPosition = 1;
        ticketInfoPosition = 2;
        sortPosition = 3;
        allEpisodeLinkPosition = episodeList.size() + HEADER_COUNT;
        bulkBuyLinkPosition = episodeList.size() + HEADER_COUNT + 1;
        if (productVO.getRankItems() != null && productVO.getRankItems().size() > 0) {
            recommendStartPosition = episodeList.size() + HEADER_COUNT + 2;
            recommendEndPosition = episodeList.size() + HEADER_COUNT + 2 + productVO.getRankItems().size();
        } else {
            recommendStartPosition = 0;
            recommendEndPosition = 0;
        }
        footerPosition = episodeList.size() + HEADER_COUNT + 2 + (productVO.getRankItems() != null ? productVO.getRankItems().size() : 0);
        return footerPosition + 1;
    }

    /**
     * Tests fixed and link rows before the recommendation range and the range before episode rows,
     * so overlapping positions resolve in that order. Episode rows use the single volume layout
     * for volume sales and the single layout for webtoons and novels. Otherwise the volume's
     * episode count from getCountMap, keyed by the volume number as a decimal string, decides: for
     * example lastReadPage 1 in a volume of 3 gives LIST_FIRST_VIEW, and any row in a volume of
     * exactly 1 gives LIST_SINGLE_VIEW. A volume missing from the map counts as 0.
     */
    @Override
    public int getItemViewType(int position) {
        ProductEpisode productEpisodeVO = getEpisodeAt(position);
        Integer countEpisodeOfVolume = 0;
        if (productEpisodeVO != null && productVO.getCountMap().get(Integer.toString(productEpisodeVO.getVolume())) != null) {
            Integer count = productVO.getCountMap().get(Integer.toString(productEpisodeVO.getVolume()));
            if (count != null) {
                countEpisodeOfVolume = count;
            }
        }

        if (position == headerPosition) {
            return ViewType.HEADER_VIEW.value;
        } else if (position == footerPosition) {
            return ViewType.FOOTER_VIEW.value;
        } else if (position == productInfoPosition) {
            return ViewType.PRODUCT_INFO_VIEW.value;
        } else if (position == ticketInfoPosition) {
            return ViewType.PRODUCT_TICKET_INFO_VIEW.value;
        } else if (position == sortPosition) {
            return ViewType.PRODUCT_LIST_SORT_VIEW.value;
        } else if (position == allEpisodeLinkPosition) {
            return ViewType.ALL_EPISODE_LIST_LINK_VIEW.value;
        } else if (position == bulkBuyLinkPosition) {
            return ViewType.BULK_BUY_LIST_LINK_VIEW.value;
        } else if (position >= recommendStartPosition && position <= recommendEndPosition) {
            return ViewType.RECOMMEND_PRODUCT_LIST_VIEW.value;
        } else if (productVO.getEpisodeSaleType() == ProductEpisode.ContentUnitType.VOLUME) {
            return ViewType.LIST_SINGLE_VIEW_FOR_VOLUME.value;
        } else if (productVO.getComicType() == ProductVO.ComicType.WEBTOON) {
            return ViewType.LIST_SINGLE_VIEW.value;
        } else if (productVO.getComicType() == ProductVO.ComicType.NOVEL) {
            return ViewType.LIST_SINGLE_VIEW.value;
        } else if (productEpisodeVO.getLastReadPage() == 1 && countEpisodeOfVolume != 1) {
            return ViewType.LIST_FIRST_VIEW.value;
        } else if (productEpisodeVO.getLastReadPage() == 2 && countEpisodeOfVolume != 1) {
            return ViewType.LIST_NORMAL_VIEW.value;
        } else if (countEpisodeOfVolume == 1) {
            return ViewType.LIST_SINGLE_VIEW.value;
        } else {
            return ViewType.LIST_NORMAL_VIEW.value;
        }
    }

    /**
     * Clears slotTitles first so a recycled holder only reports this bind. For an OPEN,
     * non-web-only product with a visible list, the link shows when lastEpisodeIndex is above 1.
     * In every other case it falls back to the loaded episodes, showing when more than one is
     * present. The summary text switches to the web-only wording when the product is web-only or
     * its list is hidden; otherwise it formats lastEpisodeIndex into the volume or episode total
     * string.
     */
    public void bindAllEpisodeLink(AllEpisodeLinkViewHolder viewHolder, int position) {
        viewHolder.slotTitles.clear();
        if (productVO.getProductState() == ProductVO.ProductState.OPEN && !isWebOnlyOpen() && !isEpisodeListHidden()) {
            if (productVO.getLastEpisodeIndex() > 1) {
                viewHolder.productListLinkLayout.setVisibility(View.VISIBLE);
                viewHolder.slotTitles.add("episode_all");
            } else {
                viewHolder.productListLinkLayout.setVisibility(View.GONE);
            }
        } else {
            if (productVO.getEpisodes() != null && productVO.getEpisodes().size() > 1) {
                viewHolder.productListLinkLayout.setVisibility(View.VISIBLE);
                viewHolder.slotTitles.add("episode_all");
            } else {
                viewHolder.productListLinkLayout.setVisibility(View.GONE);
            }
        }

        if (isWebOnlyOpen() || isEpisodeListHidden()) {
            if (productVO.getEpisodeSaleType() == ProductEpisode.ContentUnitType.VOLUME) {
                viewHolder.episodeTotalInfoMessage.setText(context.getString(R.string.product_home_activity_web_only_buy_list_for_volume));
            } else {
                viewHolder.episodeTotalInfoMessage.setText(context.getString(R.string.product_home_activity_web_only_buy_list_for_episode));
            }
        } else {
            if (productVO.getEpisodeSaleType() == ProductEpisode.ContentUnitType.VOLUME) {
                viewHolder.episodeTotalInfoMessage.setText(String.format(context.getString(R.string.product_home_activity_search_box_total_episode_info_for_volume), productVO.getLastEpisodeIndex()));
            } else {
                viewHolder.episodeTotalInfoMessage.setText(String.format(context.getString(R.string.product_home_activity_search_box_total_episode_info), productVO.getLastEpisodeIndex()));
            }
        }

        // The click passes the activity's source and share-root extras on to the episode picker,
        // logs "episode_all", and keeps the link unclickable for 1000 ms so a double tap opens
        // only one screen.
        viewHolder.productListLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setClickable(false);

                Context context = ProductHomeAdapter.this.context;
                startActivitySafely(context, IntentManager.pickEpisodeListIntent(
                        context,
                        productVO.getProductId(),
                        productVO.getEpisodeSaleType().getValue(),
                        activity.from,
                        activity.fgaFrom,
                        false,
                        activity.shareRootId,
                        activity.shareRootTarget
                ));

                activity.sendClickEvent("episode_all");

                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setClickable(true);
                    }
                }, 1000);
            }
        });

        // The web-only link is shown only for OPEN web-only products and leads to the product's
        // web page through onWebLinkClick.
        if (isWebOnlyOpen()) {
            viewHolder.webOnlyProductListLinkLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.webOnlyProductListLinkLayout.setVisibility(View.GONE);
        }
        viewHolder.webOnlyProductListLinkLayout.setOnClickListener(view -> onWebLinkClick(view));
    }

    /**
     * Dispatch is by holder class rather than by view type. Each episode holder class is a
     * distinct subclass, so each instanceof test matches exactly one binder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder, position);
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder, position);
        } else if (holder instanceof ProductInfoViewHolder) {
            bindProductInfo((ProductInfoViewHolder) holder, position);
        } else if (holder instanceof TicketInfoViewHolder) {
            bindTicketInfo((TicketInfoViewHolder) holder, position);
        } else if (holder instanceof ListSortViewHolder) {
            bindListSort((ListSortViewHolder) holder, position);
        } else if (holder instanceof AllEpisodeLinkViewHolder) {
            bindAllEpisodeLink((AllEpisodeLinkViewHolder) holder, position);
        } else if (holder instanceof BulkBuyLinkViewHolder) {
            bindBulkBuyLink((BulkBuyLinkViewHolder) holder, position);
        } else if (holder instanceof RecommendViewHolder) {
            bindRecommend((RecommendViewHolder) holder, position);
        } else if (holder instanceof FirstEpisodeViewHolder) {
            bindFirstEpisode((FirstEpisodeViewHolder) holder, position);
        } else if (holder instanceof SecondEpisodeViewHolder) {
            bindSecondEpisode((SecondEpisodeViewHolder) holder, position);
        } else if (holder instanceof SingleEpisodeViewHolder) {
            bindSingleEpisode((SingleEpisodeViewHolder) holder, position);
        } else if (holder instanceof NormalEpisodeViewHolder) {
            bindNormalEpisode((NormalEpisodeViewHolder) holder, position);
        }
    }

    /**
     * Unknown view type values map to LIST_NORMAL_VIEW through fromValue. The single-episode case
     * picks the webtoon layout from the product's comic type at the moment the holder is created,
     * not when it is bound.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        switch (ViewType.fromValue(viewType)) {
            case HEADER_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_activity_product_home_product_episode_list_recycler_view_header, parent, false);
                return new HeaderViewHolder(view);
            case FOOTER_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_activity_product_home_product_episode_list_recycler_view_footer, parent, false);
                return new FooterViewHolder(view);
            case PRODUCT_INFO_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_list_item_activity_product_home_product_info_view, parent, false);
                return new ProductInfoViewHolder(view);
            case PRODUCT_TICKET_INFO_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_activity_product_home_product_ticket_info_view, parent, false);
                return new TicketInfoViewHolder(view);
            case PRODUCT_LIST_SORT_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_activity_product_home_product_list_sort_view, parent, false);
                return new ListSortViewHolder(view);
            case ALL_EPISODE_LIST_LINK_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_list_item_activity_product_home_all_episode_list_link_view, parent, false);
                return new AllEpisodeLinkViewHolder(view);
            case BULK_BUY_LIST_LINK_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_list_item_activity_product_home_bulk_buy_list_link_view, parent, false);
                return new BulkBuyLinkViewHolder(view);
            case RECOMMEND_PRODUCT_LIST_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_list_item_activity_product_home_recommend_list_view, parent, false);
                return new RecommendViewHolder(view);
            case LIST_FIRST_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_activity_product_home_product_episode_list_recycler_view_first, parent, false);
                return new FirstEpisodeViewHolder(view);
            case LIST_SINGLE_VIEW:
                if (productVO.getComicType() == ProductVO.ComicType.WEBTOON) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_activity_product_home_product_episode_list_recycler_view_single_webtoon, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_activity_product_home_product_episode_list_recycler_view_single, parent, false);
                }
                return new SingleEpisodeViewHolder(view);
            case LIST_NORMAL_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_activity_product_home_product_episode_list_recycler_view_normal, parent, false);
                return new NormalEpisodeViewHolder(view);
            case LIST_SINGLE_VIEW_FOR_VOLUME:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_activity_product_home_product_episode_list_recycler_view_single_volume, parent, false);
                return new SingleEpisodeViewHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_activity_product_home_product_episode_list_recycler_view_normal, parent, false);
                return new EpisodeViewHolder(view);
        }
    }

    /**
     * Binds every attribute an episode row can show, resetting each one before setting it because
     * holders are recycled across episodes with different states. Steps run in order: read
     * colours, thumbnail, title with pre-order suffix and badge, play time, the status switch, the
     * last-read marker, the campaign or trial button, the click target, then balloon, extra info,
     * simulcast and reread badges. Only the colour step tolerates a null episode; the later steps
     * dereference it, so the position must map to an episode.
     */
    protected void bindEpisodeCommon(EpisodeViewHolder viewHolder, int position, boolean isVolumeImageRequest) {
        ProductEpisode productEpisodeVO = getEpisodeAt(position);

        if (productEpisodeVO != null && productEpisodeVO.isAlreadyRead()) {
            viewHolder.getRootView().setBackgroundColor(ContextCompat.getColor(context, R.color.app_background_color_light_gray_f3));
            viewHolder.getTitle().setTextColor(ContextCompat.getColor(context, R.color.app_font_color_light_gray_99));
        } else {
            viewHolder.getRootView().setBackgroundColor(ContextCompat.getColor(context, R.color.app_background_color_white));
            viewHolder.getTitle().setTextColor(ContextCompat.getColor(context, R.color.app_font_color_black));
        }

        // The thumbnail uses the episode's display image URL, while tapping it opens
        // CoverImageDialog with the episode image URL; rows without a thumbnail keep it INVISIBLE
        // so it still takes up its space.
        if (isVolumeImageRequest) {
            viewHolder.getVolumeImage().setVisibility(View.VISIBLE);
            setEpisodeThumbnail(viewHolder.getVolumeImage(), productEpisodeVO);
            final String url = productEpisodeVO.getEpisodeImageUrl(productVO.getComicType(), productVO.isWebOnly());
            viewHolder.getVolumeImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!StringUtils.isNullOrEmpty(url)) {
                            new CoverImageDialog(context, url).show();
                        }
                    } catch (Exception e) {
                        LogUtil.logError(e);
                    }
                }
            });
        } else {
            viewHolder.getVolumeImage().setVisibility(View.INVISIBLE);
        }

        // title
        String episodeTitle = productEpisodeVO.getTitle();
        // Pre-order episodes get the formatted reserved-sale date appended to their title and a
        // pink background that overrides the read or unread colour chosen above;
        // bindTodayUpdateVolumeEvent may later replace the background again.
        switch (productEpisodeVO.getPurchaseState()) {
            case PRE_ORDER:
            case PRE_ORDER_BUY_FINISHED_AND_CANCELABLE:
            case PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE:
            case PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE:
                episodeTitle += " " + String.format(context.getString(R.string.product_home_activity_episode_list_status_message_pre_order_date_info), productEpisodeVO.getReservedSaleAtText());
                viewHolder.getRootView().setBackgroundColor(ContextCompat.getColor(context, R.color.app_background_color_red_fff6));
                break;
            default:
                break;
        }

        // A single space is appended and the shared badge span covers just that character, so the
        // badge is drawn in front of the title text. For example the title "Vol 3" becomes " Vol
        // 3" with the leading space rendered as the badge.
        if (productEpisodeVO.isUnlimitedViewType()) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(" ");
            ssb.setSpan(volumeBonusBadge, ssb.length() - 1, ssb.length(), 0);
            ssb.append(episodeTitle);
            viewHolder.getTitle().setText(ssb);
        } else {
            viewHolder.getTitle().setText(episodeTitle);
        }
        // The volume rule of one line and two lines otherwise is provisional; bindSaimaruEvent
        // decides the final line count after the play time visibility is known.
        if (productEpisodeVO.getUnitType() == ProductEpisode.ContentUnitType.VOLUME) {
            viewHolder.getTitle().setMaxLines(1);
        } else {
            viewHolder.getTitle().setMaxLines(2);
        }

        // Audiobooks always show their play time. Other non-volume products show the episode's sub
        // info in the same view when they have any, and everything else leaves the view hidden.
        viewHolder.playTime.setVisibility(View.GONE);
        if (productVO.getFormat() == ProductVO.ProductFormat.AUDIOBOOK) {
            viewHolder.playTime.setVisibility(View.VISIBLE);
            viewHolder.playTime.setText(productEpisodeVO.getPlayTimeText());
        } else if (productVO.getEpisodeSaleType() != ProductEpisode.ContentUnitType.VOLUME && productVO.getFormat() != ProductVO.ProductFormat.AUDIOBOOK && !StringUtils.isNullOrEmpty(productEpisodeVO.getSubInfo())) {
            viewHolder.playTime.setVisibility(View.VISIBLE);
            viewHolder.playTime.setText(productEpisodeVO.getSubInfo());
        }

        // status
        viewHolder.statusMessage.setVisibility(View.GONE);
        // Every attribute that a switch case below may change is put back to a default first:
        // visibility, colour, drawables, padding, gravity, a 13 dp right margin, two lines and
        // empty text. Without this a recycled row could keep a price icon or margin from a
        // previous episode. The margin object is the view's own LayoutParams, so the cases below
        // adjust it in place.
        viewHolder.statusMessage.setTextColor(ContextCompat.getColor(context, R.color.app_font_color_black_332C));
        viewHolder.statusMessage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        viewHolder.statusMessage.setCompoundDrawablePadding(0);
        viewHolder.statusMessage.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.statusMessage.getLayoutParams();
        layoutParams.setMargins(0, 0, DisplayUtils.intDpToPixels(13), 0);
        viewHolder.statusMessage.setMaxLines(2);
        viewHolder.statusMessage.setText("");

        // Only some layouts contain this start-episode area or the pre-order status view, hence
        // the null checks; the yellow box is the default that the pre-order-finished case swaps
        // for white.
        if (viewHolder.volumeStartEpisodeLayout != null) {
            viewHolder.volumeStartEpisodeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_box_yellow_no_stroke));
        }

        if (viewHolder.preOrderStatus != null) {
            viewHolder.preOrderStatus.setVisibility(View.GONE);
        }

        // Each display state sets its own text, icon and margins. Wait-free and free states show
        // only a right-side badge drawable over empty text. EPISODE_UNLIMITED_VIEW falls through
        // into default, keeping its text and colour but clearing drawables and the root click
        // listener; the click-target block further down installs a listener again.
        switch (productEpisodeVO.getEpisodeDisplayState(productVO)) {
            case VOLUME_FREE:
                viewHolder.statusMessage.setVisibility(View.VISIBLE);
                viewHolder.statusMessage.setText(context.getString(R.string.product_home_activity_episode_list_status_message_free_for_volume));
                viewHolder.statusMessage.setTextColor(ContextCompat.getColor(context, R.color.app_font_color_dark_gray_5f));
                layoutParams.setMargins(0, 0, 0, 0);
                break;
            case VOLUME_TICKET:
                viewHolder.statusMessage.setVisibility(View.VISIBLE);
                viewHolder.statusMessage.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.product_home_ico_coin_c), null, null, null);
                viewHolder.statusMessage.setCompoundDrawablePadding(DisplayUtils.intDpToPixels(5));
                viewHolder.statusMessage.setTextColor(ContextCompat.getColor(context, R.color.app_font_color_black_332C));
                layoutParams.setMargins(0, 0, 0, 0);

                // When the effective price exceeds the price, the original-price format receives
                // both numbers; for example price 400 with effective price 500 fills it with 400
                // and 500. SizeAndStrikeTagHandler renders the custom tags in those HTML strings.
                if (productEpisodeVO.getEffectivePrice() > productEpisodeVO.getPrice()) {
                    viewHolder.statusMessage.setText(HtmlCompat.fromHtml(String.format(context.getString(R.string.episode_list_original_price_format_for_volume), productEpisodeVO.getPrice(), productEpisodeVO.getEffectivePrice()), HtmlCompat.FROM_HTML_MODE_LEGACY, null, new SizeAndStrikeTagHandler()));
                    break;
                }
                viewHolder.statusMessage.setText(HtmlCompat.fromHtml(String.format(context.getString(R.string.episode_list_price_format_for_volume), productEpisodeVO.getPrice()), HtmlCompat.FROM_HTML_MODE_LEGACY, null, new SizeAndStrikeTagHandler()));
                break;
            case VOLUME_TICKET_USED:
                viewHolder.statusMessage.setVisibility(View.VISIBLE);
                viewHolder.statusMessage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                viewHolder.statusMessage.setText(context.getString(R.string.product_home_activity_episode_list_status_message_buy_done_for_volume));
                viewHolder.statusMessage.setTextColor(ContextCompat.getColor(context, R.color.app_font_color_black_332C));
                layoutParams.setMargins(0, 0, 0, 0);
                break;
            case VOLUME_PRE_ORDER:
                viewHolder.statusMessage.setVisibility(View.VISIBLE);
                viewHolder.statusMessage.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.product_home_ico_coin_c), null, null, null);
                viewHolder.statusMessage.setText(context.getString(R.string.product_home_activity_episode_list_status_message_pre_order));
                viewHolder.statusMessage.setCompoundDrawablePadding(DisplayUtils.intDpToPixels(5));
                viewHolder.statusMessage.setTextColor(ContextCompat.getColor(context, R.color.app_font_color_black));
                layoutParams.setMargins(0, 0, 0, 0);

                // The start label under a pre-order volume only appears when the product has a
                // pre-order bonus above zero and the layout has the status view.
                if (viewHolder.preOrderStatus != null && productVO.getPoBonusCoin() > 0) {
                    viewHolder.preOrderStatus.setVisibility(View.VISIBLE);
                    viewHolder.preOrderStatus.setText(R.string.product_home_activity_episode_list_status_message_pre_order_start);
                }
                break;
            case VOLUME_PRE_ORDER_BUY_FINISHED_AND_CANCELABLE:
                viewHolder.statusMessage.setVisibility(View.VISIBLE);
                viewHolder.statusMessage.setText(context.getString(R.string.product_home_activity_episode_list_status_message_pre_order_finished_and_cancelable));
                viewHolder.statusMessage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                viewHolder.statusMessage.setCompoundDrawablePadding(0);
                viewHolder.statusMessage.setTextColor(ContextCompat.getColor(context, R.color.app_font_color_black));
                layoutParams.setMargins(0, 0, 0, 0);

                if (viewHolder.volumeStartEpisodeLayout != null) {
                    viewHolder.volumeStartEpisodeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_box_white));
                }

                if (viewHolder.preOrderStatus != null) {
                    viewHolder.preOrderStatus.setVisibility(View.VISIBLE);
                    viewHolder.preOrderStatus.setText(R.string.product_home_activity_episode_list_status_message_pre_order_finish);
                }
                break;
            case VOLUME_PRE_ORDER_UPDATE_LOCK:
                viewHolder.statusMessage.setVisibility(View.GONE);
                if (viewHolder.preOrderStatus != null) {
                    viewHolder.preOrderStatus.setVisibility(View.VISIBLE);
                    viewHolder.preOrderStatus.setText(R.string.product_home_activity_episode_list_status_message_pre_order_lock);
                }
                break;
            case EPISODE_FREE:
                viewHolder.statusMessage.setVisibility(View.VISIBLE);
                viewHolder.statusMessage.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.product_home_ico_en_0_area), null);
                break;
            case EPISODE_BUY_TICKET:
                viewHolder.statusMessage.setVisibility(View.VISIBLE);
                viewHolder.statusMessage.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ico_coin), null, null, null);

                // Products with volume tickets enabled show the rental price in the plain price
                // format; otherwise the same effective-versus-list price comparison as for volumes
                // chooses between the plain and original-price formats.
                if (productVO.isVolumeTicketEnabled()) {
                    viewHolder.statusMessage.setText(HtmlCompat.fromHtml(String.format(context.getString(R.string.episode_list_price_format_for_episode), productEpisodeVO.getRentalPrice()), HtmlCompat.FROM_HTML_MODE_LEGACY, null, new SizeAndStrikeTagHandler()));
                } else if (productEpisodeVO.getEffectivePrice() > productEpisodeVO.getPrice()) {
                    viewHolder.statusMessage.setText(HtmlCompat.fromHtml(String.format(context.getString(R.string.episode_list_original_price_format_for_episode), productEpisodeVO.getPrice(), productEpisodeVO.getEffectivePrice()), HtmlCompat.FROM_HTML_MODE_LEGACY, null, new SizeAndStrikeTagHandler()));
                } else {
                    viewHolder.statusMessage.setText(HtmlCompat.fromHtml(String.format(context.getString(R.string.episode_list_price_format_for_episode), productEpisodeVO.getPrice()), HtmlCompat.FROM_HTML_MODE_LEGACY, null, new SizeAndStrikeTagHandler()));
                }

                viewHolder.statusMessage.setCompoundDrawablePadding(DisplayUtils.intDpToPixels(6));
                break;
            case EPISODE_BUY_TICKET_USED:
                viewHolder.statusMessage.setVisibility(View.VISIBLE);
                viewHolder.statusMessage.setText(context.getString(R.string.product_home_activity_episode_list_status_message_buy_done));
                viewHolder.statusMessage.setTextColor(ContextCompat.getColor(context, R.color.app_font_color_light_gray_99));
                layoutParams.setMargins(0, 0, DisplayUtils.intDpToPixels(16), 0);
                break;
            case EPISODE_WAIT_FREE:
                viewHolder.statusMessage.setVisibility(View.VISIBLE);
                viewHolder.statusMessage.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.badge_mateba), null);
                break;
            case EPISODE_WAIT_FREE_NOT_CHARGED:
                viewHolder.statusMessage.setVisibility(View.VISIBLE);
                viewHolder.statusMessage.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.badge_mateba_gray), null);
                break;
            // The remaining rental time is formatted by setRentLimitTimeStatus, which also sets
            // the grey colour; the 16 dp right margin is applied afterwards.
            case EPISODE_RENT_TICKET_USED:
                viewHolder.statusMessage.setVisibility(View.VISIBLE);

                setRentLimitTimeStatus(viewHolder.statusMessage, productVO, productEpisodeVO);
                layoutParams.setMargins(0, 0, DisplayUtils.intDpToPixels(16), 0);
                break;
            case EPISODE_FREE_PLUS_WAIT_FREE_CHARGED_AND_FREE_PLUS_READABLE:
                viewHolder.statusMessage.setVisibility(View.VISIBLE);
                viewHolder.statusMessage.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.badge_mateba_0), null);
                break;
            case EPISODE_FREE_PLUS_WAIT_FREE_CHARGED_AND_FREE_PLUS_NOT_READABLE:
                viewHolder.statusMessage.setVisibility(View.VISIBLE);
                viewHolder.statusMessage.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.badge_mateba_0_gray), null);
                break;
            case EPISODE_FREE_PLUS_WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_READABLE:
                viewHolder.statusMessage.setVisibility(View.VISIBLE);
                viewHolder.statusMessage.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.badge_0_mateba_gray), null);
                break;
            case EPISODE_FREE_PLUS_WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_NOT_READABLE:
            case EPISODE_FREE_PLUS_WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_NOT_READABLE_AND_GIFT_TICKET_READABLE:
                viewHolder.statusMessage.setVisibility(View.VISIBLE);
                viewHolder.statusMessage.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.badge_mateba_gray_0_gray), null);
                break;
            case EPISODE_UNLIMITED_VIEW:
                viewHolder.statusMessage.setVisibility(View.VISIBLE);
                viewHolder.statusMessage.setText(context.getString(R.string.product_home_activity_episode_list_status_message_unlimited_view));
                viewHolder.statusMessage.setTextColor(ContextCompat.getColor(context, R.color.G13));
                layoutParams.setMargins(0, 0, DisplayUtils.intDpToPixels(16), 0);
                // falls through
            default:
                viewHolder.statusMessage.setVisibility(View.VISIBLE);
                viewHolder.statusMessage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                viewHolder.getRootView().setOnClickListener(null);
                break;
        }

        // The marker compares against the last-read episode for the current sale type, so
        // switching between the episode and volume tabs moves the marker; the marked row also gets
        // a darker end divider.
        if (productVO.getLastReadEpisodeId(productVO.getEpisodeSaleType()) == productEpisodeVO.getEpisodeId()) {
            viewHolder.lastMarkImage.setVisibility(View.VISIBLE);
            viewHolder.endDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.app_line_color_dark_gray_c9));
        } else {
            viewHolder.lastMarkImage.setVisibility(View.INVISIBLE);
            viewHolder.endDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.app_line_color_light_gray));
        }

        // The button is reset first because the campaign and trial branches are exclusive and a
        // recycled row may have held the other one. Each branch opens the viewer through a
        // different helper flag, sends an "episode" click event when the host is not the episode
        // list activity, and locks the button for 1000 ms.
        viewHolder.volumeTrial.setVisibility(View.INVISIBLE);
        viewHolder.volumeTrial.setOnClickListener(null);

        // 무료 캠페인 에피소드
        if (isFreeCampaignEpisode(productEpisodeVO)) {
            viewHolder.volumeTrial.setTextColor(ContextCompat.getColor(context, R.color.app_font_color_red_4c));
            viewHolder.volumeTrial.setText(R.string.product_home_activity_episode_list_volume_free_campaign_button);
            viewHolder.volumeTrial.setVisibility(View.VISIBLE);
            viewHolder.volumeTrial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    view.setClickable(false);

                    EpisodeUseTypeHelper.openViewerWithFlag((BaseActivity) context, productVO, productEpisodeVO);

                    if (!context.getClass().equals(ProductEpisodeListActivity.class) && activity != null) {
                        activity.sendClickEvent("episode");
                    }

                    view.postDelayed(() -> view.setClickable(true), 1000);
                }
            });
        }
        // 미리읽기 에피소드
        else if (isTrialEpisode(productEpisodeVO)) {
            viewHolder.volumeTrial.setVisibility(View.VISIBLE);
            viewHolder.volumeTrial.setTextColor(ContextCompat.getColor(context, R.color.app_font_color_black));
            viewHolder.volumeTrial.setText(R.string.product_home_activity_episode_list_trial_button);
            viewHolder.volumeTrial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    view.setClickable(false);

                    EpisodeUseTypeHelper.openViewerWithOtherFlag((BaseActivity) context, productVO, productEpisodeVO);

                    if (!context.getClass().equals(ProductEpisodeListActivity.class) && activity != null) {
                        activity.sendClickEvent("episode");
                    }

                    view.postDelayed(() -> view.setClickable(true), 1000);
                }
            });
        } else {
            viewHolder.volumeTrial.setVisibility(View.INVISIBLE);
            viewHolder.volumeTrial.setOnClickListener(null);
        }

        // 권타입 스타일
        if (productVO.getEpisodeSaleType() != null && productVO.getEpisodeSaleType() == ProductEpisode.ContentUnitType.VOLUME) {
            // The free-campaign badge takes precedence over the discount badge, and the discount
            // badge needs an episode still unbought for coins. For volume products whose layout
            // has the start-episode area, only that area opens the viewer and the root keeps
            // whatever listener the status switch left; every other row opens on a tap anywhere.
            if (isFreeCampaignEpisode(productEpisodeVO)) {
                viewHolder.campaignBadgeIcon.setVisibility(View.VISIBLE);
                viewHolder.campaignBadgeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.free_cp_badge));
            } else if (productEpisodeVO.getPurchaseState() == ProductEpisode.PurchaseState.PAYMENT_COIN && productEpisodeVO.isDiscountCampaign()) {
                viewHolder.campaignBadgeIcon.setVisibility(View.VISIBLE);
                viewHolder.campaignBadgeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.discount_cp_badge));
            } else {
                viewHolder.campaignBadgeIcon.setVisibility(View.GONE);
            }
            if (viewHolder.volumeStartEpisodeLayout != null) {
                viewHolder.volumeStartEpisodeLayout.setOnClickListener(new EpisodeClickListener(productEpisodeVO, false));
            } else {
                viewHolder.getRootView().setOnClickListener(new EpisodeClickListener(productEpisodeVO, false));
            }
        } else {
            viewHolder.campaignBadgeIcon.setVisibility(View.GONE);
            viewHolder.getRootView().setOnClickListener(new EpisodeClickListener(productEpisodeVO, false));
        }

        // The balloon must run after the status switch because it can override the root background
        // and the coupon text colour; the simulcast binder runs after the play time step because
        // it reads the play time visibility.
        bindTodayUpdateVolumeEvent(viewHolder, position);
        bindExtraInfo(viewHolder, position, productEpisodeVO);
        bindSaimaruEvent(viewHolder, productVO, productEpisodeVO);
        bindWaitFreeBadge(viewHolder, productVO, productEpisodeVO);
    }

    /**
     * Layouts without the reread message are skipped. The message shows only for the two
     * reread-ticket-readable wait-free states and is hidden for every other state, so recycled
     * rows are cleared too.
     */
    private void bindWaitFreeBadge(EpisodeViewHolder holder, ProductVO product, ProductEpisode episode) {
        if (holder.rereadTicketMessage == null) {
            return;
        }

        switch (episode.getPurchaseState()) {
            case WAIT_FREE_READABLE_AND_REREAD_TICKET_READABLE:
            case WAIT_FREE_NOT_CHARGED_AND_REREAD_TICKET_READABLE:
                holder.rereadTicketMessage.setVisibility(View.VISIBLE);
                break;
            default:
                holder.rereadTicketMessage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The channel id is read at tap time; bindProductInfo only shows this link when the channel
     * has a sub-logo URL and an id above 0.
     */
    private void onSubLogoClick(View v) {
        startActivitySafely(activity, IntentManager.channelHomeIntent(activity, productVO.getChannelInfo().getId()));
    }

    /**
     * Layouts missing either simulcast view are skipped. The banner is hidden first and shown
     * again only for an ongoing simulcast episode of a channel with a name. The final title lines
     * follow: volume units get one line, and episode units get one line only when both the
     * simulcast banner and the play time are visible, otherwise two.
     */
    private void bindSaimaruEvent(EpisodeViewHolder viewHolder, ProductVO product, ProductEpisode episode) {
        if (viewHolder.saimaruEventLayout == null || viewHolder.saimaruEventMessage == null) {
            return;
        }

        viewHolder.saimaruEventLayout.setVisibility(View.GONE);

        if (episode.isOngoingSimul() && !StringUtils.isNullOrEmpty(product.getChannelInfo().getName())) {
            viewHolder.saimaruEventLayout.setVisibility(View.VISIBLE);
            viewHolder.saimaruEventMessage.setText(context.getString(R.string.product_home_saimaru_event_message));
        }

        if (episode.getUnitType() == ProductEpisode.ContentUnitType.VOLUME) {
            viewHolder.getTitle().setMaxLines(1);
        } else {
            if (viewHolder.saimaruEventLayout.getVisibility() == View.VISIBLE && viewHolder.playTime.getVisibility() == View.VISIBLE) {
                viewHolder.getTitle().setMaxLines(1);
            } else {
                viewHolder.getTitle().setMaxLines(2);
            }
        }
    }

    /**
     * Logs the download-list click with empty parameters and opens that product's download list;
     * it is wired to the compact download button.
     */
    private void onDownloadListClick(View v) {
        FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.CLK_DOWNLOADLIST_BTN, new HashMap<>());
        startActivitySafely(activity, IntentManager.downloadListIntent(activity, productVO.getProductId()));
    }

    /**
     * Precedence, first match wins. First, today's updated volume with a bonus coin, while
     * unbought with coins. Next, a pre-order volume when the product has a pre-order bonus. Then
     * the episode promotion text, and finally the first-buy bonus. Everything is hidden first, the
     * balloon's text colour and margins are put back to the layout's, and the coupon message reset
     * to black, so a recycled row keeps only the balloon its current episode qualifies for.
     * Layouts missing any of the three balloon views skip this entirely.
     */
    private void bindTodayUpdateVolumeEvent(EpisodeViewHolder viewHolder, int position) {
        if (viewHolder.todayUpdateVolumeEventLayout == null || viewHolder.todayUpdateVolumeEventText == null || viewHolder.todayUpdateVolumeEventTextArrow == null) {
            return;
        }

        // The episode must exist for this position; the branches below dereference it without a
        // check.
        ProductEpisode episode = getEpisodeAt(position);

        viewHolder.todayUpdateVolumeEventLayout.setVisibility(View.GONE);
        viewHolder.todayUpdateVolumeEventText.setVisibility(View.GONE);
        viewHolder.todayUpdateVolumeEventTextArrow.setVisibility(View.GONE);
        viewHolder.todayUpdateVolumeEventText.setTextColor(viewHolder.defaultEventTextColors);
        if (viewHolder.defaultEventMargins != null) {
            ((ViewGroup.MarginLayoutParams) viewHolder.todayUpdateVolumeEventLayout.getLayoutParams()).setMargins(viewHolder.defaultEventMargins[0], viewHolder.defaultEventMargins[1], viewHolder.defaultEventMargins[2], viewHolder.defaultEventMargins[3]);
        }
        // Starts the coupon message in black; the first two branches recolour it green or red, and
        // the later fallbacks keep black.
        setEpisodeStatusText(viewHolder.couponInfoMessage, episode, R.color.app_font_color_black);
        // Worked example: a volume product whose today-updated episode id equals this row's id,
        // with a today bonus of 50 coins, and the episode still unbought for coins, gets the today
        // balloon formatted with 50, the today-update row background and a green coupon message.
        if (productVO.getEpisodeSaleType() != null &&
                // 권타입이고
                productVO.getEpisodeSaleType() == ProductEpisode.ContentUnitType.VOLUME &&
                // 오늘 업데이트된 권이 현재 에피소드와 같고
                productVO.getTodayUpdatedEpisodeId() == episode.getEpisodeId() &&
                // 업데이트된 권의 보너스 코인이 있고
                productVO.getTodayVolumeBonusCoin() > 0 &&
                episode.getPurchaseState() == ProductEpisode.PurchaseState.PAYMENT_COIN) {

            viewHolder.todayUpdateVolumeEventLayout.setVisibility(View.VISIBLE);
            viewHolder.todayUpdateVolumeEventText.setVisibility(View.VISIBLE);
            viewHolder.todayUpdateVolumeEventTextArrow.setVisibility(View.VISIBLE);

            viewHolder.todayUpdateVolumeEventText.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_box_today_updated_volume_bonus));
            viewHolder.todayUpdateVolumeEventText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.producthome_ico_tooltip_coin), null, null, null);
            viewHolder.todayUpdateVolumeEventText.setText(String.format(AppGlobalApplication.getContext().getString(R.string.product_home_updated_volume_event_message), productVO.getTodayVolumeBonusCoin()));
            viewHolder.todayUpdateVolumeEventTextArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.triangle_down_today_updated_volume_bonus));
            viewHolder.getRootView().setBackgroundColor(ContextCompat.getColor(context, R.color.app_background_color_today_update_volume_event));

            setEpisodeStatusText(viewHolder.couponInfoMessage, episode, R.color.app_font_color_green_07);
            return;
        }
        // Only the exact PRE_ORDER state qualifies here; the other three pre-order states fall
        // through to the promotion-text and first-buy checks.
        if (productVO.getEpisodeSaleType() != null && productVO.getEpisodeSaleType() == ProductEpisode.ContentUnitType.VOLUME &&
                // 예약판매 보너스가 있는 경우
                productVO.getPoBonusCoin() > 0 &&
                // 예약판매 권 상태인 경우
                episode.getPurchaseState() == ProductEpisode.PurchaseState.PRE_ORDER) {

            viewHolder.todayUpdateVolumeEventLayout.setVisibility(View.VISIBLE);
            viewHolder.todayUpdateVolumeEventText.setVisibility(View.VISIBLE);
            viewHolder.todayUpdateVolumeEventTextArrow.setVisibility(View.VISIBLE);

            viewHolder.todayUpdateVolumeEventText.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_box_pre_order_volume_bonus));
            viewHolder.todayUpdateVolumeEventText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.producthome_ico_tooltip_coin), null, null, null);
            viewHolder.todayUpdateVolumeEventText.setText(String.format(AppGlobalApplication.getContext().getString(R.string.product_home_updated_volume_event_message), productVO.getPoBonusCoin()));
            viewHolder.todayUpdateVolumeEventTextArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.triangle_down_pre_order_volume_bonus));
            viewHolder.getRootView().setBackgroundColor(ContextCompat.getColor(context, R.color.app_background_color_pre_order_volume_event));

            setEpisodeStatusText(viewHolder.couponInfoMessage, episode, R.color.app_font_color_red_4c);
            return;
        }
        if (bindPreOrderBonus(viewHolder, productVO, episode)) {
            return;
        }
        bindVolumeBonus(viewHolder, productVO, episode);
    }

    /**
     * Does the same as onDownloadListClick; it is wired to the full-width download button shown
     * when the episode list itself is unavailable.
     */
    private void onFullDownloadListClick(View v) {
        FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.CLK_DOWNLOADLIST_BTN, new HashMap<>());
        startActivitySafely(activity, IntentManager.downloadListIntent(activity, productVO.getProductId()));
    }

    /**
     * Only updates the in-memory flag and hides this holder's tooltip; the persisted flag was
     * already set to finished when the tooltip was first shown.
     */
    private void onTooltipDismissClick(ProductHomeAdapter.ProductInfoViewHolder viewHolder, View v) {
        hasDismissedTooltip = true;
        viewHolder.downloadTooltip.setVisibility(View.GONE);
    }

    /**
     * Opens the episode list forced to the EPISODE unit with the final flag true, then logs the
     * simulcast-notice click with empty parameters.
     */
    private void onSimulNoticeClick(View v) {
        startActivitySafely(context, IntentManager.productEpisodeListIntent(context, productVO.getProductId(),
                ProductEpisode.ContentUnitType.EPISODE.getValue(), activity.from, activity.fgaFrom, true));
        FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.CLK_SIMUL_NOTICE_IN_PRODUCT_HOME, new HashMap<>());
    }

    /**
     * Caches the whole product in the application before opening the pre-order list for its id; it
     * is wired to the product notice slot.
     */
    private void onSearchBoxClick(View v) {
        AppGlobalApplication.cacheProduct(productVO);
        startActivitySafely(context, IntentManager.preOrderListIntent(context, productVO.getProductId()));
    }

    /**
     * Uses the double-resolution cover URL and does nothing without one; dialog failures are
     * logged instead of propagating.
     */
    private void onCoverImageClick(View v) {
        try {
            if (StringUtils.isNullOrEmpty(productVO.getCoverUrlX2())) {
                return;
            }

            CoverImageDialog coverImageDialog = new CoverImageDialog(context, productVO.getCoverUrlX2());
            coverImageDialog.show();
        } catch (Exception e) {
            LogUtil.logError(e);
        }
    }

    /**
     * Opens the author search for this author's id and name and reports an "author" click;
     * onSecondAuthorClick below does the same for the second author.
     */
    private void onAuthorClick(Author author, View v) {
        Intent intent = IntentManager.authorSearchIntent(context, author.getAuthorId(), author.getName());
        startActivitySafely(context, intent);
        activity.sendClickEvent("author");
    }

    private void onSecondAuthorClick(Author author, View v) {
        Intent intent = IntentManager.authorSearchIntent(context, author.getAuthorId(), author.getName());
        startActivitySafely(context, intent);
        activity.sendClickEvent("author");
    }

    /**
     * Opens the narrator search for this narrator's id and name and reports a "narrator" click;
     * onSecondNarratorClick below does the same for the second narrator.
     */
    private void onNarratorClick(Narrator narrator, View v) {
        Intent intent = IntentManager.narratorSearchIntent(context, narrator.getNarratorId(), narrator.getName());
        startActivitySafely(context, intent);
        activity.sendClickEvent("narrator");
    }

    private void onSecondNarratorClick(Narrator narrator, View v) {
        Intent intent = IntentManager.narratorSearchIntent(context, narrator.getNarratorId(), narrator.getName());
        startActivitySafely(context, intent);
        activity.sendClickEvent("narrator");
    }

    /**
     * The wait-free badge and the wait-free time info button both open the same WAIT_FREE image
     * dialog.
     */
    private void onWaitFreeBadgeClick(View v) {
        activity.showImageButtonDialog(ImageButtonDialog.ImageResType.WAIT_FREE);
    }

    private void onWaitFreeTimeInfoClick(View v) {
        activity.showImageButtonDialog(ImageButtonDialog.ImageResType.WAIT_FREE);
    }

    private void onGiftTicketClick(View v) {
        activity.showImageButtonDialog(ImageButtonDialog.ImageResType.GIFT_TICKET);
    }

    private void onRereadTicketClick(View v) {
        activity.showImageButtonDialog(ImageButtonDialog.ImageResType.REREAD_TICKET);
    }

    /**
     * Only wired when the unlimited info has BEFORE_BUY status, so getUnlimitedInfo is non-null at
     * tap time; the balloon shows whether every episode is a target and the price.
     */
    private void onUnlimitedClick(View v) {
        new UnlimitedViewBalloonDialog(activity, UnlimitedViewBalloonDialog.BalloonLocation.PRODUCT_HOME, productVO.getUnlimitedInfo().isAllTarget(), productVO.getUnlimitedInfo().getPrice()).show();
    }

    /**
     * Builds the intent from the tapped view's context and ignores a scheme that yields no intent;
     * it is wired only when the slot has a more scheme.
     */
    private void onSlotMoreClick(ProductSection slot, View v) {
        Intent intent = IntentManager.schemeUriIntent(v.getContext(), slot.getMoreScheme());
        if (intent != null) {
            startActivitySafely(context, intent);
        }
    }

    /**
     * Routes by banner type, with unknown types doing nothing. Analytics are sent after navigation
     * and only when the banner had an analytics title. A null type makes the switch throw
     * NullPointerException, which is caught and logged along with any navigation error.
     */
    private void onTopBannerClick(TopBanner banner, String fgaSlotTitle, View v) {
        try {
            switch (banner.getType()) {
                case TODAY_UPDATED_VOLUME:
                    openVolumeBonusPage();
                    break;
                case NORMAL:
                    openScheme(banner.getScheme());
                    break;
                case FIRST_BUY_BONUS:
                    onFirstBuyBonusBannerClick();
                    break;
                case BUY_BULK_BONUS:
                    onBuyBulkBannerClick();
                    break;
                case PRE_ORDER:
                    onPreOrderBannerClick();
                    break;
                default:
                    break;
            }
            if (fgaSlotTitle != null) {
                activity.sendAnalyticsEvent(FirebaseAnalyticsManager.Event.CLK_BANNER, FirebaseAnalyticsManager.Param.BANNER_LOCATION_ELEMENT, fgaSlotTitle);
                activity.sendClickEvent(fgaSlotTitle);
            }
        } catch (Exception e) {
            LogUtil.logError(e);
        }
    }

    /**
     * The intent is built from the application context but started from the activity; the
     * "banner_link" click is only reported when an intent was built.
     */
    private void onContentLinkClick(final ActionLink contentLinkVO, View v) {
        Intent intent = IntentManager.schemeUriIntent(AppGlobalApplication.getContext(), contentLinkVO.getScheme());
        if (intent != null) {
            startActivitySafely(activity, intent);

            activity.sendClickEvent("banner_link");
        }
    }

    /**
     * The guard tests the product's double-resolution cover URL, the same value bindProductInfo
     * passes as url. Volley's ImageLoader can answer first with an immediate response holding no
     * bitmap, which is skipped, and then again with the bitmap. The blurred background, using
     * radius 100 and sampling 3, is drawn only for products that are not web-only and open; the
     * sharp cover is always set.
     */
    private void loadCoverImage(String url, final ResizableCustomImageView imageView, final ImageView blurBackgroundImage, final ExclusiveBadgeImageLayout exclusiveImage, final BandBadgeImageLayout bandImage) {
        if (StringUtils.isNullOrEmpty(productVO.getCoverUrlX2())) {
            return;
        }

        ZenterexApi.getInstance().getImage(url, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.logError(volleyError);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                try {
                    if (imageContainer.getBitmap() == null) {
                        return;
                    }
                    if (!isWebOnlyOpen()) {
                        Glide.with(context).load(imageContainer.getBitmap()).apply(RequestOptions.bitmapTransform(new BlurTransformation(100, 3))).into(blurBackgroundImage);
                    }

                    imageView.setImageBitmap(imageContainer.getBitmap());
                } catch (Exception e) {
                    LogUtil.logError(e);
                }
            }
        });
    }

    /**
     * Only hides the footer's more-loading progress bar on each bind.
     */
    public void bindFooter(FooterViewHolder viewHolder, int position) {
        viewHolder.getMoreLoadingProgressBar().setVisibility(View.GONE);
    }

    public void bindHeader(HeaderViewHolder viewHolder, int position) {
    }

    /**
     * The first row of a volume shows its thumbnail.
     */
    public void bindFirstEpisode(FirstEpisodeViewHolder viewHolder, int position) {
        bindEpisodeCommon(viewHolder, position, true);
    }

    /**
     * Dividers depend on the next row. When the next position is not an episode, as for the last
     * episode whose next position is the all-episodes link, both dividers hide. When the next
     * episode belongs to another volume the start divider shows; for example volume 2 followed by
     * volume 3 shows it, and volume 2 followed by volume 2 hides it.
     */
    public void bindNormalEpisode(NormalEpisodeViewHolder viewHolder, int position) {
        ProductEpisode productEpisode = getEpisodeAt(position);
        ProductEpisode nextProductEpisode = getEpisodeAt(position + 1);
        bindEpisodeCommon(viewHolder, position, false);

        viewHolder.getEndDivider().setVisibility(View.VISIBLE);
        if (nextProductEpisode == null) {
            viewHolder.getStartDivider().setVisibility(View.GONE);
            viewHolder.getEndDivider().setVisibility(View.GONE);
        } else if (productEpisode.getVolume() != nextProductEpisode.getVolume()) {
            viewHolder.getStartDivider().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getStartDivider().setVisibility(View.GONE);
        }
    }

    public void bindSecondEpisode(SecondEpisodeViewHolder viewHolder, int position) {
        ProductEpisode productEpisode = getEpisodeAt(position);
        ProductEpisode nextProductEpisode = getEpisodeAt(position + 1);
        bindEpisodeCommon(viewHolder, position, true);

        Integer totalNumberOfEpisodesInVolume = productVO.getCountMap().get(Integer.toString(productEpisode.getVolume()));

        if (totalNumberOfEpisodesInVolume == null) {
            viewHolder.getStartDivider().setVisibility(View.GONE);
        } else if (totalNumberOfEpisodesInVolume == 2) {
            viewHolder.getStartDivider().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getStartDivider().setVisibility(View.GONE);
        }

        viewHolder.getEndDivider().setVisibility(View.VISIBLE);
        if (nextProductEpisode == null) {
            viewHolder.getStartDivider().setVisibility(View.GONE);
            viewHolder.getEndDivider().setVisibility(View.GONE);
        } else if (productEpisode.getVolume() != nextProductEpisode.getVolume()) {
            viewHolder.getStartDivider().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getStartDivider().setVisibility(View.GONE);
        }
    }

    /**
     * Novels are bound without a thumbnail, and GONE then removes the INVISIBLE placeholder space
     * that bindEpisodeCommon left. The end divider hides on the last episode row, detected by the
     * next position not mapping to an episode.
     */
    public void bindSingleEpisode(SingleEpisodeViewHolder viewHolder, int position) {

        if (productVO.getComicType() == ProductVO.ComicType.NOVEL) {
            bindEpisodeCommon(viewHolder, position, false);
            viewHolder.getVolumeImage().setVisibility(View.GONE);
        } else {
            bindEpisodeCommon(viewHolder, position, true);
            viewHolder.getVolumeImage().setVisibility(View.VISIBLE);
        }

        if (getEpisodeAt(position + 1) == null) {
            viewHolder.getEndDivider().setVisibility(View.GONE);
        } else {
            viewHolder.getEndDivider().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the whole product-info block in sections: cover, banners, notices, badges and
     * metadata, sale-type tabs, download buttons and the read button. The read-button section
     * returns early from two branches, so anything added after it would not run for those
     * products.
     */
    public void bindProductInfo(final ProductInfoViewHolder viewHolder, int position) {
        // The placeholder is set before the asynchronous cover load so a recycled holder never
        // shows another product's cover meanwhile.
        viewHolder.productImage.setImageResource(R.drawable.product_home_thumbnail_cover_placeholder);

        loadCoverImage(productVO.getCoverUrlX2(), viewHolder.productImage, viewHolder.blurBackgroundImage, viewHolder.exclusiveImage, viewHolder.bandImage);
        // Resets the analytics labels to "info"; the banner, content-link and read-button sections
        // add their own labels after this.
        viewHolder.slotTitles.clear();
        viewHolder.slotTitles.add("info");
        // Opens the product detail screen and reports the click both as "detail" and as a
        // description analytics event; web-only products hide this entry.
        viewHolder.productDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivitySafely(context, IntentManager.productDetailIntent(context, productVO.getProductId()));
                activity.sendClickEvent("detail");
                activity.sendAnalyticsEvent(FirebaseAnalyticsManager.Event.CLK_DESCRIPTION, FirebaseAnalyticsManager.Param.LOCATION_ELEMENT, "詳細");
            }
        });
        if (productVO.isWebOnly()) {
            viewHolder.productDetail.setVisibility(View.GONE);
        } else {
            viewHolder.productDetail.setVisibility(View.VISIBLE);
        }

        // content links
        viewHolder.contentLinkLayout.setVisibility(View.GONE);
        // Tracks whether any content link, top banner or coupon banner applies, and the shared
        // banners container follows it at the end. One notice fills the first link; two or more
        // fill both links with the divider and ignore any beyond the second; none leaves the links
        // hidden. getNotices must be non-null.
        boolean isConentLink;
        if (productVO.getNotices().size() == 1) {
            viewHolder.contentLinkLayout.setVisibility(View.VISIBLE);
            viewHolder.contentLinkFirst.setVisibility(View.VISIBLE);
            viewHolder.contentLinkSecond.setVisibility(View.GONE);
            viewHolder.contentLinkDivider.setVisibility(View.GONE);
            bindContentLink(viewHolder, viewHolder.contentLinkFirst, productVO.getNotices().get(0));
            isConentLink = true;
        } else if (productVO.getNotices().size() <= 1) {
            isConentLink = false;
        } else {
            viewHolder.contentLinkLayout.setVisibility(View.VISIBLE);
            viewHolder.contentLinkFirst.setVisibility(View.VISIBLE);
            viewHolder.contentLinkSecond.setVisibility(View.VISIBLE);
            viewHolder.contentLinkDivider.setVisibility(View.VISIBLE);
            bindContentLink(viewHolder, viewHolder.contentLinkFirst, productVO.getNotices().get(0));
            bindContentLink(viewHolder, viewHolder.contentLinkSecond, productVO.getNotices().get(1));
            isConentLink = true;
        }

        viewHolder.topBannerFirst.setVisibility(View.GONE);
        viewHolder.topBannerSecond.setVisibility(View.GONE);

        // main banner
        if (productVO.getTopBanners() != null && !productVO.getTopBanners().isEmpty()) {
            // Both banner views were hidden above, so a product with only one banner keeps the
            // second one hidden; banners beyond the second are ignored.
            setTopBannerImage(viewHolder.topBannerFirst, productVO.getTopBanners().get(0), viewHolder);

            if (productVO.getTopBanners().size() > 1) {
                setTopBannerImage(viewHolder.topBannerSecond, productVO.getTopBanners().get(1), viewHolder);
            }

            isConentLink = true;
        }

        // coupon banner
        viewHolder.couponBanner.setVisibility(View.GONE);
        // The coupon banner text is rendered as HTML in legacy mode.
        if (!StringUtils.isNullOrEmpty(productVO.getCouponBannerText())) {
            viewHolder.couponBanner.setVisibility(View.VISIBLE);
            viewHolder.couponBannerText.setText(HtmlCompat.fromHtml(productVO.getCouponBannerText(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            isConentLink = true;
        }

        viewHolder.bannersLayout.setVisibility(isConentLink ? View.VISIBLE : View.GONE);

        // The channel notice slot normally has a 2 dp negative bottom margin; when the product has
        // no free-plus tickets, bottom banners or side banners, which also hides the notice slot
        // below, it gets a 10 dp bottom margin instead. It becomes visible only for products with
        // a main logo. setLayoutParams applies the chosen margins.
        viewHolder.channelNoticeSlot.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.channelNoticeSlot.getLayoutParams();
        layoutParams.setMargins(DisplayUtils.intDpToPixels(16), DisplayUtils.intDpToPixels(10), DisplayUtils.intDpToPixels(16), DisplayUtils.intDpToPixels(-2));
        if (productVO.getFreePlusTickets().size() == 0 && productVO.getBottomBanners().size() == 0 && productVO.getSideBanners().size() == 0) {
            layoutParams.setMargins(DisplayUtils.intDpToPixels(16), DisplayUtils.intDpToPixels(10), DisplayUtils.intDpToPixels(16), DisplayUtils.intDpToPixels(10));
        }
        viewHolder.channelNoticeSlot.setOnClickListener(v -> onSimulNoticeClick(v));

        if (productVO.hasMainLogo()) {
            viewHolder.channelNoticeSlot.setVisibility(View.VISIBLE);
            ZenterexApi.getInstance().loadImageOptionalAnimation(productVO.getChannelInfo().getMainLogoUrl(), viewHolder.channelNoticeImage, true);
        }

        viewHolder.channelNoticeSlot.setLayoutParams(layoutParams);
        viewHolder.productNoticeSlot.setOnClickListener(v -> onSearchBoxClick(v));

        // The product notice slot groups the event, product and ad notices and is hidden when all
        // three of their sources are empty.
        if (productVO.getFreePlusTickets().size() == 0 && productVO.getBottomBanners().size() == 0 && productVO.getSideBanners().size() == 0) {
            viewHolder.productNoticeSlot.setVisibility(View.GONE);
        } else {
            viewHolder.productNoticeSlot.setVisibility(View.VISIBLE);
        }

        // event notice
        try {
            // Shows the first bottom banner's message; a null first element hides the event notice
            // even though the list is not empty.
            if (productVO.getBottomBanners().size() == 0) {
                viewHolder.eventNoticeLayout.setVisibility(View.GONE);
            } else {
                viewHolder.eventNoticeLayout.setVisibility(View.VISIBLE);
                if (productVO.getBottomBanners().get(0) != null) {
                    viewHolder.eventNoticeMessage.setText(productVO.getBottomBanners().get(0).getMessage());
                } else {
                    viewHolder.eventNoticeLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            LogUtil.logError(e);
        }

        // product notice
        try {
            // The divider between the event and product notices appears only when both bottom
            // banners and free-plus tickets exist; the product notice shows the first free-plus
            // ticket's message.
            viewHolder.productNoticeDivider.setVisibility(View.VISIBLE);
            if (productVO.getBottomBanners().size() == 0 || productVO.getFreePlusTickets().size() == 0) {
                viewHolder.productNoticeDivider.setVisibility(View.GONE);
            }
            viewHolder.productNoticeLayout.setVisibility(View.GONE);
            if (productVO.getFreePlusTickets().size() > 0) {
                viewHolder.productNoticeLayout.setVisibility(View.VISIBLE);
                ProductMessage productMessage = productVO.getFreePlusTickets().get(0);
                viewHolder.productNoticeMessage.setText(productMessage.getMessage());
            }
        } catch (Exception e) {
            LogUtil.logError(e);
        }

        // ad notice
        try {
            // When the product has a main logo, bottom banners and free-plus tickets, the ad
            // notice and its divider are hidden outright. Otherwise, since && binds tighter than
            // ||, the divider hides when both earlier sources are empty or when there are no side
            // banners. For example, without a logo, with one bottom banner, no free-plus ticket
            // and one side banner, both the divider and the ad notice show.
            if (productVO.hasMainLogo() && productVO.getBottomBanners().size() > 0 && productVO.getFreePlusTickets().size() > 0) {
                viewHolder.adNoticeDivider.setVisibility(View.GONE);
                viewHolder.adNoticeLayout.setVisibility(View.GONE);
            } else {
                viewHolder.adNoticeDivider.setVisibility(View.VISIBLE);
                if (productVO.getBottomBanners().size() == 0 && productVO.getFreePlusTickets().size() == 0 || productVO.getSideBanners().size() == 0) {
                    viewHolder.adNoticeDivider.setVisibility(View.GONE);
                }
                viewHolder.adNoticeLayout.setVisibility(View.GONE);
                if (productVO.getSideBanners().size() > 0) {
                    viewHolder.adNoticeLayout.setVisibility(View.VISIBLE);
                    ProductMessage productMessage = productVO.getSideBanners().get(0);
                    viewHolder.adNoticeMessage.setText(productMessage.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtil.logError(e);
        }

        viewHolder.productImage.setOnClickListener(v -> onCoverImageClick(v));

        // 배지
        ProductListItemState productState = new ProductListItemState(productVO);
        viewHolder.exclusiveImage.setImageType(productState.getExclusiveBadge());
        viewHolder.bandImage.setImageType(productState.getBandBadge());
        viewHolder.getProductTitle().setText(productVO.getTitle());

        // The comma-formatted count is set first and the view is shown only for counts above zero.
        viewHolder.likeCount.setText(StringUtils.formatNumberWithComma(productVO.getLikeCount()));

        // like
        viewHolder.likeCount.setVisibility(View.GONE);
        if (productVO.getLikeCount() > 0) {
            viewHolder.likeCount.setVisibility(View.VISIBLE);
        }

        // author
        viewHolder.productAuthorName.setVisibility(View.GONE);
        if (productVO.getAuthors() != null && productVO.getAuthors().size() > 0) {
            final Author author = productVO.getAuthors().get(0);
            viewHolder.productAuthorName.setVisibility(View.VISIBLE);
            viewHolder.productAuthorName.setText(author.getName());
            viewHolder.productAuthorName.setOnClickListener(v -> onAuthorClick(author, v));
        }

        viewHolder.productAuthorName2.setVisibility(View.GONE);
        if (productVO.getAuthors() != null && productVO.getAuthors().size() > 1) {
            final Author author = productVO.getAuthors().get(0);
            final Author author2 = productVO.getAuthors().get(1);
            if (author.getName().length() < 15) {
                viewHolder.productAuthorName2.setVisibility(View.VISIBLE);
                viewHolder.productAuthorName2.setText(author2.getName());
                viewHolder.productAuthorName2.setOnClickListener(v -> onSecondAuthorClick(author2, v));
            }
        }

        // narrator
        if (productVO.getNarrators().size() > 0) {
            viewHolder.productNarratorLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.productNarratorLayout.setVisibility(View.GONE);
        }

        viewHolder.productNarratorName.setVisibility(View.GONE);
        if (productVO.getNarrators().size() > 0) {
            viewHolder.productNarratorName.setVisibility(View.VISIBLE);
            final Narrator narrator = productVO.getNarrators().get(0);
            viewHolder.productNarratorName.setText(narrator.getName());
            viewHolder.productNarratorName.setOnClickListener(v -> onNarratorClick(narrator, v));
        }

        viewHolder.productNarratorName2.setVisibility(View.GONE);
        if (productVO.getNarrators().size() > 1) {
            final Narrator narrator = productVO.getNarrators().get(0);
            final Narrator narrator2 = productVO.getNarrators().get(1);
            if (narrator.getName().length() < 15) {
                viewHolder.productNarratorName2.setVisibility(View.VISIBLE);
                viewHolder.productNarratorName2.setText(narrator2.getName());
                viewHolder.productNarratorName2.setOnClickListener(v -> onSecondNarratorClick(narrator2, v));
            }
        }

        // publish info
        View downloadView = null;
        viewHolder.publishStatusInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        viewHolder.publishStatusInfo.setCompoundDrawablePadding(DisplayUtils.intDpToPixels(0));
        viewHolder.publishStatusInfo.setVisibility(View.VISIBLE);
        if (productVO.getProductState() != ProductVO.ProductState.OPEN) {
            int productStateText = productVO.getProductState() == ProductVO.ProductState.MAINTENANCE
                    ? R.string.product_home_activity_info_product_status_type_maintenance
                    : R.string.product_home_activity_info_product_status_type_stop;

            viewHolder.publishStatusInfo.setText(context.getString(productStateText));
            viewHolder.publishStatusInfo.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ico_sale_end), null, null, null);
            viewHolder.publishStatusInfo.setCompoundDrawablePadding(DisplayUtils.intDpToPixels(2));
        } else if (productVO.getPublishStatus() == ProductVO.PublishStatus.RUN) {
            if (StringUtils.isNullOrEmpty(productVO.getWeekdays())) {
                viewHolder.publishStatusInfo.setText(context.getString(R.string.product_home_activity_info_publish_status_type_run_normal));
            } else {
                viewHolder.publishStatusInfo.setText(String.format(context.getString(R.string.product_home_activity_info_publish_status_type_run), productVO.getWeekdays()));
            }
        } else if (productVO.getPublishStatus() == ProductVO.PublishStatus.FINISH) {
            viewHolder.publishStatusInfo.setText(context.getString(R.string.product_home_activity_info_publish_status_type_finish));
        } else if (productVO.getPublishStatus() == ProductVO.PublishStatus.PAUSE) {
            viewHolder.publishStatusInfo.setText(context.getString(R.string.product_home_activity_info_publish_status_type_pause));
        } else {
            viewHolder.publishStatusInfo.setVisibility(View.GONE);
        }

        // channel logo
        viewHolder.channelHomeLinkLayout.setVisibility(View.GONE);
        viewHolder.channelHomeLinkLayout.setOnClickListener(v -> onSubLogoClick(v));
        if (!StringUtils.isNullOrEmpty(productVO.getChannelInfo().getSubLogoUrl()) && productVO.getChannelInfo().getId() > 0) {
            viewHolder.channelHomeLinkLayout.setVisibility(View.VISIBLE);
            ZenterexApi.getInstance().loadImageOptionalAnimation(productVO.getChannelInfo().getSubLogoUrl(), viewHolder.channelHomeLinkImage, true);
        }

        // genre
        if (StringUtils.isNullOrEmpty(productVO.getGenreTagName())) {
            viewHolder.getGenreTagName().setVisibility(View.GONE);
        } else {
            viewHolder.getGenreTagName().setVisibility(View.VISIBLE);
            viewHolder.getGenreTagName().setText(productVO.getGenreTagName());
            viewHolder.getGenreTagName().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = IntentManager.productSearchIntent(context);
                    intent.putExtra(IntentManager.productSearchType, ActivityExtras.ListType.TAG_ID_SEARCH_LIST.getCode());
                    intent.putExtra(IntentManager.productTagId, (int) productVO.getGenreTagId());
                    intent.putExtra(IntentManager.productTagName, productVO.getGenreTagName());
                    startActivitySafely(context, intent);
                    activity.sendClickEvent("genre");
                }
            });
        }

        // partner
        if (StringUtils.isNullOrEmpty(productVO.getPartnerName())) {
            viewHolder.getPartnerName().setVisibility(View.GONE);
        } else {
            viewHolder.getPartnerName().setVisibility(View.VISIBLE);
            viewHolder.getPartnerName().setText(productVO.getPartnerName());
            viewHolder.getPartnerName().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = IntentManager.productSearchIntent(context);
                    intent.putExtra(IntentManager.productSearchType, ActivityExtras.ListType.PARTNER_NAME_SEARCH_LIST.getCode());
                    intent.putExtra(IntentManager.productPartnerName, productVO.getPartnerName());
                    startActivitySafely(context, intent);
                    activity.sendClickEvent("partner");
                }
            });
        }

        // Tapping the tab of the current sale type does nothing. Tapping the other tab locks the
        // read button for 1000 ms and then has the activity switch the sale type.
        viewHolder.saleTypeTabForEpisodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productVO.getEpisodeSaleType() == ProductEpisode.ContentUnitType.EPISODE) {
                    return;
                }
                viewHolder.getContentViewerStartButton().setClickable(false);
                viewHolder.getContentViewerStartButton().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewHolder.getContentViewerStartButton().setClickable(true);
                    }
                }, 1000);
                ((ProductHomeActivity) context).switchToEpisodes();
            }
        });
        viewHolder.saleTypeTabForVolumeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productVO.getEpisodeSaleType() == ProductEpisode.ContentUnitType.VOLUME) {
                    return;
                }
                viewHolder.getContentViewerStartButton().setClickable(false);
                viewHolder.getContentViewerStartButton().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewHolder.getContentViewerStartButton().setClickable(true);
                    }
                }, 1000);
                ((ProductHomeActivity) context).switchToVolumes();
            }
        });

        // The on and off indicators toggle with INVISIBLE so the tab keeps its size; a null sale
        // type is shown as the episode tab.
        if (productVO.getEpisodeSaleType() != null && productVO.getEpisodeSaleType() == ProductEpisode.ContentUnitType.VOLUME) {
            viewHolder.saleTypeTabForEpisodeOn.setVisibility(View.INVISIBLE);
            viewHolder.saleTypeTabForEpisodeOff.setVisibility(View.VISIBLE);
            viewHolder.saleTypeTabForVolumeOn.setVisibility(View.VISIBLE);
            viewHolder.saleTypeTabForVolumeOff.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.saleTypeTabForEpisodeOn.setVisibility(View.VISIBLE);
            viewHolder.saleTypeTabForEpisodeOff.setVisibility(View.INVISIBLE);
            viewHolder.saleTypeTabForVolumeOn.setVisibility(View.INVISIBLE);
            viewHolder.saleTypeTabForVolumeOff.setVisibility(View.VISIBLE);
        }

        // The old listener is removed even when the product is no longer sold both ways, so a
        // listener from an earlier both-sale bind stops repositioning the tooltip.
        if (viewHolder.saleTypeTabLayoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(viewHolder.saleTypeTabLayoutListener);
            viewHolder.saleTypeTabLayoutListener = null;
        }
        if (productVO.isBothSale()) {
            viewHolder.saleTypeTabLayout.setVisibility(View.VISIBLE);

            if (!UserManager2.getInstance().isProductHomeSaleTypeTabTooltipComplete()) {
                // Until the tooltip is marked complete, the activity repositions it on every
                // layout pass of the episode tab. Each bind replaces the listener added by the
                // previous bind. The listener is kept on the window's observer, which a row that
                // is bound while detached (taken from the recycled pool) reaches as well.
                viewHolder.saleTypeTabLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        activity.updateSaleTypeTabTooltipPosition(viewHolder.saleTypeTabForEpisodeLayout);
                    }
                };
                activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(viewHolder.saleTypeTabLayoutListener);
            }

        } else {
            viewHolder.saleTypeTabLayout.setVisibility(View.GONE);
        }

        // set new tag
        viewHolder.updateIconForEpisode.setVisibility(View.GONE);
        if (productVO.getEpisodeNewType() == ProductVO.NewMarkType.UP) {
            viewHolder.updateIconForEpisode.setVisibility(View.VISIBLE);
        }

        viewHolder.updateIconForVolume.setVisibility(View.GONE);
        if (productVO.getVolumeNewType() == ProductVO.NewMarkType.UP) {
            viewHolder.updateIconForVolume.setVisibility(View.VISIBLE);
        }

        // This visibility is provisional; the end of the method hides the layout again for
        // audiobooks or when no episode could be chosen.
        if (!isEpisodeListHidden() && !isWebOnlyOpen()) {
            viewHolder.getOpenViewerStartButtonLayout().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getOpenViewerStartButtonLayout().setVisibility(View.GONE);
        }

        // The compact download button appears for an OPEN, non-web-only product with a visible
        // list; when the product offers downloads but any of those conditions fails, the
        // full-width button appears instead. downloadView records which one is shown for the
        // tooltip check.
        viewHolder.episodeDownloadLayout.setVisibility(View.GONE);
        viewHolder.episodeDownloadFullLayout.setVisibility(View.GONE);

        // download button
        viewHolder.episodeDownloadLayout.setOnClickListener(v -> onDownloadListClick(v));
        viewHolder.episodeDownloadFullLayout.setOnClickListener(v -> onFullDownloadListClick(v));

        if (productVO.isShowDownloadButton() && productVO.getProductState() == ProductVO.ProductState.OPEN && !isWebOnlyOpen() && !isEpisodeListHidden()) {
            viewHolder.episodeDownloadLayout.setVisibility(View.VISIBLE);

            downloadView = viewHolder.episodeDownloadLayout;
        } else if (productVO.isShowDownloadButton() && (productVO.getProductState() != ProductVO.ProductState.OPEN || isWebOnlyOpen() || isEpisodeListHidden())) {
            viewHolder.episodeDownloadFullLayout.setVisibility(View.VISIBLE);

            downloadView = viewHolder.episodeDownloadFullLayout;
        }

        // Shows the tooltip when a download button is visible and it was not dismissed in this
        // adapter, and marks it finished in storage right away so later screens skip it. The row's
        // Z is raised to 10000 dp in pixels so the tooltip draws above later rows; the else branch
        // lowers Z only when it still holds that exact value.
        if (downloadView != null && !hasDismissedTooltip) {
            UserManager2.getInstance().setProductHomeDownloadTooltipFinished(true);

            try {
                viewHolder.rootView.setZ(DisplayUtils.intDpToPixels(10000));
                viewHolder.downloadTooltip.setVisibility(View.VISIBLE);
                viewHolder.downloadTooltip.setOnClickListener(closeTooltip -> onTooltipDismissClick(viewHolder, closeTooltip));
            } catch (Exception e) {
                LogUtil.logError(e);
            }
        } else {
            if (viewHolder.rootView.getZ() == DisplayUtils.intDpToPixels(10000)) {
                viewHolder.rootView.setZ(0.0F);
            }
            viewHolder.downloadTooltip.setVisibility(View.GONE);
        }

        // Chooses the episode for the read button. With no current episode id it is the first
        // episode. A readable selected episode with a next one gives the next episode, unless that
        // next one is in a pre-order state or has no state, which keeps the selected one. A
        // selected episode with a volume coupon and a next one uses a temporary episode carrying
        // the coupon id as its id: if that reports readable the next episode is used, otherwise
        // the selected one. All other cases use the selected episode.
        ProductEpisode productEpisode;
        if (productVO.getCurrentEpisodeId() <= 0) {
            productEpisode = productVO.getFirstEpisode();
        } else if (productVO.getSelectedEpisode() != null && productVO.getSelectedEpisode().isReadable() && productVO.getNextEpisode() != null) {
            // 선택된 에피소드가 열람가능한 에피소드이고 다음 에피소드가 있는경우 다음 에피소드 사용
            if (productVO.getNextEpisode().getPurchaseState() != null && productVO.getNextEpisode().getPurchaseState() != ProductEpisode.PurchaseState.PRE_ORDER && productVO.getNextEpisode().getPurchaseState() != ProductEpisode.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE && productVO.getNextEpisode().getPurchaseState() != ProductEpisode.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE && productVO.getNextEpisode().getPurchaseState() != ProductEpisode.PurchaseState.PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE) {
                productEpisode = productVO.getNextEpisode();
            } else {
                // 다음화가 예약판매 상태일 경우 마지막 열람중인 작품 사용
                productEpisode = productVO.getSelectedEpisode();
            }
        } else if (productVO.getSelectedEpisode() != null && productVO.getSelectedEpisode().getVolumeCouponId() > 0 && productVO.getNextEpisode() != null) {
            ProductEpisode couponedCurrentEpisode = new ProductEpisode();
            couponedCurrentEpisode.setProductId(productVO.getProductId());
            couponedCurrentEpisode.setEpisodeId(productVO.getSelectedEpisode().getVolumeCouponId());
            couponedCurrentEpisode.setPageCount(productVO.getSelectedEpisode().getPageCount());
            if (couponedCurrentEpisode.isReadable()) {
                productEpisode = productVO.getNextEpisode();
            } else {
                productEpisode = productVO.getSelectedEpisode();
            }
        } else {
            // 그 외의 경우는 마지막 열람중인 작품 사용
            productEpisode = productVO.getSelectedEpisode();
        }
        // The coin icon is hidden first and only the no-free volume case shows it again.
        // Audiobooks and a missing episode skip both branches and reach the final line that hides
        // the read button.
        viewHolder.coinIcon.setVisibility(View.GONE);
        if (productEpisode != null && productVO.getFormat() != ProductVO.ProductFormat.AUDIOBOOK) {
            // The first-read branch applies to an OPEN product with no current episode whose
            // chosen episode is unread. The title is the free wording for FREE episodes and coupon
            // volumes, the trial wording for trial volumes, and the no-free wording otherwise. On
            // tap it tags the episode with the product id and opens it by the coupon flag, the
            // trial flag or a plain open, locking the button for 1000 ms.
            if (productVO.getProductState() == ProductVO.ProductState.OPEN && productVO.getCurrentEpisodeId() <= 0 && !productEpisode.isRead()) {
                viewHolder.slotTitles.add("read_first");

                if (productEpisode.getPurchaseState() == ProductEpisode.PurchaseState.FREE) {
                    viewHolder.getOpenViewerStartButtonTitle().setText(context.getString(R.string.product_home_activity_info_content_read_button_first_status_in_free));
                } else if (productEpisode.getPurchaseState() == ProductEpisode.PurchaseState.PAYMENT_COIN && productEpisode.getVolumeCouponId() > 0) {
                    viewHolder.getOpenViewerStartButtonTitle().setText(context.getString(R.string.product_home_activity_info_content_read_button_first_status_in_free));
                } else if (productEpisode.getPurchaseState() == ProductEpisode.PurchaseState.PAYMENT_COIN && productEpisode.getVolumeTrialId() > 0) {
                    viewHolder.getOpenViewerStartButtonTitle().setText(context.getString(R.string.product_home_activity_info_content_read_button_first_status_no_free_volume_trial));
                } else {
                    viewHolder.getOpenViewerStartButtonTitle().setText(context.getString(R.string.product_home_activity_info_content_read_button_first_status_no_free));
                    if (productVO.getEpisodeSaleType() == ProductEpisode.ContentUnitType.VOLUME) {
                        viewHolder.coinIcon.setVisibility(View.VISIBLE);
                    }
                }

                viewHolder.getOpenViewerStartButtonTitle().setVisibility(View.VISIBLE);
                viewHolder.getOpenViewerStartButtonComment().setVisibility(View.GONE);

                final ProductEpisode firstEpisode = productEpisode;
                viewHolder.getContentViewerStartButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.sendClickEvent("read_first");

                        if (firstEpisode == null) {
                            activity.showErrorMessageDelayed(R.string.common_error_message);
                            return;
                        }
                        viewHolder.getContentViewerStartButton().setClickable(false);
                        firstEpisode.setProductId(productVO.getProductId());

                        if (firstEpisode.getPurchaseState() == ProductEpisode.PurchaseState.PAYMENT_COIN && firstEpisode.getVolumeCouponId() > 0) {
                            EpisodeUseTypeHelper.openViewerWithFlag(activity, productVO, firstEpisode);
                        } else if (firstEpisode.getPurchaseState() == ProductEpisode.PurchaseState.PAYMENT_COIN && firstEpisode.getVolumeTrialId() > 0) {
                            EpisodeUseTypeHelper.openViewerWithOtherFlag(activity, productVO, firstEpisode);
                        } else {
                            openEpisodeViewer(productVO, firstEpisode, false);
                        }

                        viewHolder.getContentViewerStartButton().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.getContentViewerStartButton().setClickable(true);
                            }
                        }, 1000);
                    }
                });
                return;
            }
            // The continue branch applies to an OPEN product that has a current episode or whose
            // chosen episode is already read, and shows the episode's title under the button. A
            // coupon volume opens with the coupon flag; anything else opens normally with the
            // end-page flag true.
            if (productVO.getProductState() == ProductVO.ProductState.OPEN && (productVO.getCurrentEpisodeId() > 0 || productEpisode.isRead())) {
                viewHolder.slotTitles.add("read_recent");

                viewHolder.getOpenViewerStartButtonTitle().setVisibility(View.VISIBLE);
                viewHolder.getOpenViewerStartButtonTitle().setText(context.getString(R.string.product_home_activity_info_content_read_button_next_status));

                viewHolder.getOpenViewerStartButtonComment().setVisibility(View.VISIBLE);
                viewHolder.getOpenViewerStartButtonComment().setText(productEpisode.getTitle());
                // 이어 보기 버튼
                final ProductEpisode recentEpisode = productEpisode;
                viewHolder.getContentViewerStartButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.sendClickEvent("read_recent");

                        if (recentEpisode == null) {
                            activity.showErrorMessageDelayed(R.string.common_error_message);
                            return;
                        }
                        viewHolder.getContentViewerStartButton().setClickable(false);
                        if (recentEpisode.getPurchaseState() == ProductEpisode.PurchaseState.PAYMENT_COIN && recentEpisode.getVolumeCouponId() > 0) {
                            EpisodeUseTypeHelper.openViewerWithFlag(activity, productVO, recentEpisode);
                        } else {
                            openEpisodeViewer(productVO, recentEpisode, true);
                        }

                        viewHolder.getContentViewerStartButton().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.getContentViewerStartButton().setClickable(true);
                            }
                        }, 1000);
                    }
                });
            }
            // Both branches and a non-OPEN product return here, keeping the layout visibility set
            // earlier; for example a MAINTENANCE product already had the layout hidden because
            // isEpisodeListHidden is true for it.
            return;
        }
        // Only reached for audiobooks or when no episode could be chosen.
        viewHolder.getOpenViewerStartButtonLayout().setVisibility(View.GONE);
    }

    /**
     * The sort row contributes only the "episode" analytics label.
     */
    public void bindListSort(final ListSortViewHolder viewHolder, int position) {
        viewHolder.slotTitles.clear();
        viewHolder.slotTitles.add("episode");
    }

    // ticket info
    public void bindTicketInfo(final TicketInfoViewHolder viewHolder, int position) {
        // default hidden
        viewHolder.freeTicketInfoLayout.setVisibility(View.GONE);
        // Both frames start hidden so that volume products, which return next, show no ticket info
        // at all; their inner rows sit inside the hidden frames and need no reset.
        viewHolder.myTicketInfoFrame.setVisibility(View.GONE);

        if (productVO.getEpisodeSaleType() == ProductEpisode.ContentUnitType.VOLUME) {
            return;
        }

        // Audiobooks get a 10 dp top margin on the wait-free layout, other formats none.
        if (shouldShowTicketInfo()) {
            viewHolder.freeTicketInfoLayout.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.freeTicketInfoLayout.getLayoutParams();
            if (productVO.getFormat() == ProductVO.ProductFormat.AUDIOBOOK) {
                layoutParams.setMargins(DisplayUtils.intDpToPixels(16), DisplayUtils.intDpToPixels(10), DisplayUtils.intDpToPixels(16), DisplayUtils.intDpToPixels(10));
            } else {
                layoutParams.setMargins(DisplayUtils.intDpToPixels(16), 0, DisplayUtils.intDpToPixels(16), DisplayUtils.intDpToPixels(10));
            }
        } else {
            viewHolder.freeTicketInfoLayout.setVisibility(View.GONE);
        }

        // The default message is the no-free-ticket wording. A wait-free product with no charged
        // date and a wait-free count of exactly 1 shows only the plain time text; every other
        // wait-free product has the product lay out the frame, text and chart itself. A free
        // ticket count above zero replaces the message with that count and shows the time frame;
        // zero hides the frame.
        if (shouldShowTicketInfo()) {
            String message = context.getResources().getString(R.string.product_home_activity_info_now_free_ticket_episode_empty);

            viewHolder.waitFreeTicketInfoText.setText(message);

            if (!productVO.isWaitFreeState()) {
                viewHolder.freeTicketInfoLayout.setVisibility(View.GONE);
            } else if (productVO.getChargedAtDate() == null && productVO.getWaitFreeCount() == 1) {
                viewHolder.freeTicketInfoLayout.setVisibility(View.VISIBLE);
                viewHolder.waitFreeTicketTimeInfoText.setText(productVO.getWaitFreeTimeText(ProductVO.ViewType.PRODUCT_HOME));
            } else {
                viewHolder.freeTicketInfoLayout.setVisibility(View.VISIBLE);
                productVO.buildLayoutParams(ProductVO.ViewType.PRODUCT_HOME, viewHolder.waitFreeTicketTimeInfoFrame, viewHolder.waitFreeTicketTimeInfoText, viewHolder.waitFreeTicketTimeInfoChart);
            }

            if (productVO.getFreeTicketCount() > 0) {
                viewHolder.waitFreeTicketInfoText.setText(String.format(context.getResources().getString(R.string.product_home_activity_info_now_free_ticket_info), Integer.toString(productVO.getFreeTicketCount())));
                viewHolder.waitFreeTicketTimeInfoFrame.setVisibility(View.VISIBLE);
            } else {
                viewHolder.waitFreeTicketTimeInfoFrame.setVisibility(View.GONE);
            }
            viewHolder.freeTicketInfoLayout.setOnClickListener(v -> onWaitFreeBadgeClick(v));
            viewHolder.waitFreeTicketTimeInfoButton.setOnClickListener(v -> onWaitFreeTimeInfoClick(v));
        }

        // All ticket modules and dividers are hidden and any running timer animation is cancelled,
        // so only the branches below decide what this bind shows.
        viewHolder.giftTicketLayout.setVisibility(View.GONE);
        viewHolder.rereadTicketLayout.setVisibility(View.GONE);
        viewHolder.unlimitedAvailableStateLayout.setVisibility(View.GONE);
        viewHolder.unlimitedUseStateLayout.setVisibility(View.GONE);

        viewHolder.ticketDividerFirst.setVisibility(View.GONE);
        viewHolder.ticketDividerSecond.setVisibility(View.GONE);

        if (viewHolder.unlimitedViewTimerLottie.isAnimating()) {
            viewHolder.unlimitedViewTimerLottie.cancelAnimation();
        }

        // An unlimited pass in use replaces everything else: only the in-use row shows, its timer
        // animation starts, and the frame becomes visible regardless of the product state.
        if (productVO.getUnlimitedInfo() != null && productVO.getUnlimitedInfo().getStatus() == Coupon.CouponStatus.WORKING) {
            viewHolder.unlimitedUseStateLayout.setVisibility(View.VISIBLE);
            viewHolder.startTimerAnimation();
            viewHolder.myTicketInfoFrame.setVisibility(View.VISIBLE);
            return;
        }

        // displayModuleCount counts visible modules so dividers only appear between two of them,
        // and the unlimited offer is added only while fewer than two are shown. For example, no
        // gift tickets, two reread tickets and a BEFORE_BUY unlimited pass give the reread row
        // without the first divider, then the offer with the second divider, ending at a count of
        // 2.
        int displayModuleCount = 0;

        if (productVO.getMyTicketCount() > 0) {
            viewHolder.giftTicketLayout.setVisibility(View.VISIBLE);
            viewHolder.giftTicketLayout.setOnClickListener(v -> onGiftTicketClick(v));
            viewHolder.giftTicketInfoText.setText(String.format(context.getResources().getString(R.string.product_home_activity_info_my_ticket), productVO.getGiftTicketCount()));
            displayModuleCount = 1;
        }

        if (productVO.getRereadTicketCount() > 0) {
            viewHolder.rereadTicketLayout.setVisibility(View.VISIBLE);
            viewHolder.rereadTicketLayout.setOnClickListener(v -> onRereadTicketClick(v));
            viewHolder.rereadTicketInfoText.setText(String.format(context.getResources().getString(R.string.product_home_activity_info_my_ticket), productVO.getRereadTicketCount()));
            if (displayModuleCount > 0) {
                viewHolder.ticketDividerFirst.setVisibility(View.VISIBLE);
            }
            displayModuleCount++;
        }

        // unlimited view ticket
        if (displayModuleCount < 2 && productVO.getUnlimitedInfo() != null && productVO.getUnlimitedInfo().getStatus() == Coupon.CouponStatus.BEFORE_BUY) {
            viewHolder.unlimitedAvailableStateLayout.setVisibility(View.VISIBLE);
            viewHolder.unlimitedAvailableStateLayout.setOnClickListener(v -> onUnlimitedClick(v));
            viewHolder.unlimitedAvailableStateText.setText(productVO.getUnlimitedInfo().isAllTarget() ? R.string.product_home_unlimited_available_state_text_all_target : R.string.product_home_unlimited_available_state_text_partial_target);

            if (displayModuleCount > 0) {
                viewHolder.ticketDividerSecond.setVisibility(View.VISIBLE);
            }
            displayModuleCount++;
        }

        // Even with modules filled in, the frame stays hidden for products that are not OPEN.
        if (displayModuleCount > 0 && productVO.getProductState() == ProductVO.ProductState.OPEN) {
            viewHolder.myTicketInfoFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The root starts visible and both links hidden with cleared labels. An OPEN, non-web-only
     * product with more than one episode or on-sale volume shows links by sale type: volumes need
     * more than one on-sale volume for the buy link. Episode products with more than one episode
     * show only the rent link when volume tickets are enabled, both links for rental products, and
     * only the buy link otherwise. Any other case hides the root.
     */
    public void bindBulkBuyLink(final BulkBuyLinkViewHolder viewHolder, int position) {
        viewHolder.bulkBuyListLinkRootView.setVisibility(View.VISIBLE);
        viewHolder.bulkBuyLinkLayout.setVisibility(View.GONE);
        viewHolder.rentBulkBuyLinkLayout.setVisibility(View.GONE);
        viewHolder.slotTitles.clear();
        if (productVO.getProductState() == ProductVO.ProductState.OPEN && (productVO.getEpisodeCount() > 1 || productVO.getOnSaleVolumeTotal() > 1) && !isWebOnlyOpen()) {
            if (productVO.getEpisodeSaleType() == ProductEpisode.ContentUnitType.VOLUME) {
                if (productVO.getOnSaleVolumeTotal() > 1) {
                    viewHolder.bulkBuyLinkLayout.setVisibility(View.VISIBLE);
                    viewHolder.slotTitles.add("bulk_buy");
                } else {
                    viewHolder.bulkBuyLinkLayout.setVisibility(View.GONE);
                }
            } else {
                if (productVO.getEpisodeCount() > 1) {
                    if (productVO.isVolumeTicketEnabled()) {
                        viewHolder.rentBulkBuyLinkLayout.setVisibility(View.VISIBLE);
                        viewHolder.slotTitles.add("bulk_rent");
                    } else if (productVO.isRentalProduct()) {
                        viewHolder.rentBulkBuyLinkLayout.setVisibility(View.VISIBLE);
                        viewHolder.slotTitles.add("bulk_rent");

                        viewHolder.bulkBuyLinkLayout.setVisibility(View.VISIBLE);
                        viewHolder.slotTitles.add("bulk_buy");
                    } else {
                        viewHolder.bulkBuyLinkLayout.setVisibility(View.VISIBLE);
                        viewHolder.slotTitles.add("bulk_buy");
                    }
                } else {
                    viewHolder.bulkBuyListLinkRootView.setVisibility(View.GONE);
                }
            }

            // 풍선 배너 설정
            viewHolder.balloon.setVisibility(View.GONE);
            if (productVO.getBanner() != null) {
                ProductEpisode.PromotionTextType bannerType = productVO.getBanner().getType();
                final String infoText = productVO.getBanner().getText();
                if (bannerType != null && !infoText.isEmpty()) {
                    int balloonBody = 0;
                    int balloonArrow = 0;
                    int balloonTextColor = 0;
                    if (bannerType == ProductEpisode.PromotionTextType.RED) {
                        viewHolder.balloonCoinIcon.setVisibility(View.GONE);
                        balloonBody = R.drawable.bulk_buy_btn_tooltip_red_bg_product_home;
                        balloonArrow = R.drawable.balloon_triangle_red_m;
                        balloonTextColor = R.color.W100;
                    } else if (bannerType == ProductEpisode.PromotionTextType.RED_COIN) {
                        viewHolder.balloonCoinIcon.setVisibility(View.VISIBLE);
                        balloonBody = R.drawable.bulk_buy_btn_tooltip_red_bg_product_home;
                        balloonArrow = R.drawable.balloon_triangle_red_m;
                        balloonTextColor = R.color.W100;
                    } else if (bannerType == ProductEpisode.PromotionTextType.BLACK) {
                        viewHolder.balloonCoinIcon.setVisibility(View.GONE);
                        balloonBody = R.drawable.bulk_buy_btn_tooltip_black_bg_product_home;
                        balloonArrow = R.drawable.balloon_triangle_black_m;
                        balloonTextColor = R.color.Y51;
                    }

                    if (balloonBody > 0) {
                        viewHolder.balloonBody.setBackgroundResource(balloonBody);
                        viewHolder.balloonArrow.setImageResource(balloonArrow);
                        viewHolder.balloonText.setTextColor(ContextCompat.getColor(viewHolder.bulkBuyListLinkRootView.getContext(), balloonTextColor));
                        viewHolder.balloonText.setText(infoText);
                        viewHolder.balloon.setVisibility(View.VISIBLE);
                    }
                }
            }

        } else {
            viewHolder.bulkBuyListLinkRootView.setVisibility(View.GONE);
        }

        // Both listeners are set whatever the visibility. The rent link opens the rental bulk-buy
        // screen and the buy link the non-rental one, each locking the tapped view for 1000 ms.
        viewHolder.rentBulkBuyLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setClickable(false);

                startActivitySafely(context, IntentManager.bulkBuyIntent(context, productVO.getProductId(), productVO.getEpisodeSaleType().getValue()));
                activity.sendClickEvent("bulk_rent");

                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setClickable(true);
                    }
                }, 1000);
            }
        });

        viewHolder.bulkBuyLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setClickable(false);

                startActivitySafely(context, IntentManager.bulkBuyIntentNotRent(context, productVO.getProductId(), productVO.getEpisodeSaleType().getValue()));
                activity.sendClickEvent("bulk_buy");
                // The campaign status depends on whether the product's banner type is
                // BUY_BULK_BONUS; for an active campaign DIMEN_02 becomes
                // "PRODUCT_HOME_BUTTON_BUY_BULK_CAMPAIGN_IS_ACTIVE".
                String status = (productVO.getBannerType() == ActivityExtras.BannerType.BUY_BULK_BONUS) ? "BUY_BULK_CAMPAIGN_IS_ACTIVE" : "BUY_BULK_CAMPAIGN_NOT_ACTIVE";

                FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.PARAMS_EVENT, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
                    put(FirebaseAnalyticsManager.Param.__EVENT_NAME, FirebaseAnalyticsManager.Event.CLK_TO_GO_TO_BUY_BULK.withParams("PRODUCT_HOME_BUTTON", status));
                }});
                FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.CLK_TO_GO_TO_BUY_BULK, new HashMap<FirebaseAnalyticsManager.Param, Object>() {{
                    put(FirebaseAnalyticsManager.Param.DIMEN_02, "PRODUCT_HOME_BUTTON" + "_" + status);
                    put(FirebaseAnalyticsManager.Param.TARGET, "PRODUCT_HOME_BUTTON");
                    put(FirebaseAnalyticsManager.Param.STATUS, status);
                }});

                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setClickable(true);
                    }
                }, 1000);
            }
        });
    }

    /**
     * A slot is shown when it has products, or when it has a type and its products arrive later;
     * anything else, a missing slot too, hides the root. A typed slot with the more flag is hidden.
     */
    public void bindRecommend(final RecommendViewHolder viewHolder, final int position) {
        viewHolder.slotTitles.clear();
        final ProductSection slot = getRecommendAt(position);
        // The index of this slot among the rank items, used below to decide whether a previous
        // slot exists.
        final int recommendPosition = toRecommendIndex(position);

        if (slot != null && (slot.getProducts() != null && slot.getProducts().size() != 0 || !StringUtils.isNullOrEmpty(slot.getTorosReqType()))) {
            // Spinner and placeholder layout are reset before the request check, so a bind after
            // the slot's recommendation id has arrived hides the spinner again.
            viewHolder.torosProductLoadingProgressBar.setVisibility(View.GONE);
            viewHolder.tempRecommendProductLayout.setVisibility(View.GONE);

            if (!StringUtils.isNullOrEmpty(slot.getTorosReqType()) && slot.hasMoreFlag()) {
                viewHolder.recommendProductRootView.setVisibility(View.GONE);
                return;
            }

            boolean isTypeEmpty = StringUtils.isNullOrEmpty(slot.getTorosReqType());
            int keywordTagId = 0;
            // 추천 작품을 아직 불러오지 않은 슬롯
            if (!isTypeEmpty && StringUtils.isNullOrEmpty(slot.getRcmId())) {
                viewHolder.torosProductLoadingProgressBar.setVisibility(View.VISIBLE);
                viewHolder.tempRecommendProductLayout.setVisibility(View.INVISIBLE);
                activity.requestRecommendSlot(slot);
            }

            viewHolder.recommendProductRootView.setVisibility(View.VISIBLE);

            final String fgaSlotTitle = slot.getTitle();

            viewHolder.slotTitles.add(fgaSlotTitle);
            viewHolder.slotTitle.setText(slot.getTitle());
            // 전체보기
            viewHolder.slotMoreList.setEnabled(!StringUtils.isNullOrEmpty(slot.getMoreScheme()));
            viewHolder.slotMoreList.setOnClickListener(null);
            viewHolder.moreIcon.setVisibility(View.GONE);
            if (!StringUtils.isNullOrEmpty(slot.getMoreScheme())) {
                viewHolder.moreIcon.setVisibility(View.VISIBLE);
                viewHolder.slotMoreList.setOnClickListener(view -> onSlotMoreClick(slot, view));
            }

            viewHolder.slotDivider.setVisibility(View.VISIBLE);
            viewHolder.lineDivider.setVisibility(View.VISIBLE);

            // Two scrollable slots in a row count as connected: the later row then hides the large
            // slot divider and shows only the thin line. For example, when rank items 0 and 1 are
            // both scrollable, the row for item 1 shows only the line, and a non-scrollable
            // neighbour gives the large divider.
            boolean isConnectedToPreviousSlot;
            if (recommendPosition > 0) {
                final int prevPos = position - 1;
                try {
                    final ProductSection prevSlot = getRecommendAt(prevPos);
                    boolean prevScrollable = prevSlot != null ? prevSlot.isScrollable() : false;
                    if (prevScrollable && slot.isScrollable()) {
                        isConnectedToPreviousSlot = true;
                    } else {
                        isConnectedToPreviousSlot = false;
                    }
                } catch (Exception e) {
                    LogUtil.logError(e);
                    isConnectedToPreviousSlot = false;
                }
            } else {
                isConnectedToPreviousSlot = false;
            }

            // 슬라이드 형태가 연속으로 붙어있으면 구분선만 표시
            if (isConnectedToPreviousSlot) {
                viewHolder.slotDivider.setVisibility(View.GONE);
                viewHolder.lineDivider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.slotDivider.setVisibility(View.VISIBLE);
                viewHolder.lineDivider.setVisibility(View.GONE);
            }

            // Each product is wrapped as a COMM_LIST_ITEM, and a new adapter and horizontal
            // LayoutManager are created on every bind of this row.
            ArrayList<BaseRecyclerViewItem> productList = new ArrayList<>();
            for (RecommendProductVO product : slot.getProducts()) {
                BaseRecyclerViewItem productItem = new BaseRecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM);
                productItem.setData(product);
                productList.add(productItem);
            }

            RecommendProductListRecyclerViewAdapter recommendProductListAdapter = new RecommendProductListRecyclerViewAdapter(activity, productList, slot, fgaSlotTitle);
            recommendProductListAdapter.setActivity(activity);
            viewHolder.recommendProductList.setAdapter(recommendProductListAdapter);
            viewHolder.recommendProductList.setLayoutManager(new LinearLayoutManager(viewHolder.recommendProductRootView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Listeners are cleared because the holder may carry one from an earlier slot bound at
            // another position. Scrollable slots save their LayoutManager state under this adapter
            // position whenever scrolling settles, and pass every state change to the delegate.
            viewHolder.recommendProductList.clearOnScrollListeners();
            if (slot.isScrollable()) {
                viewHolder.recommendProductList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            try {
                                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                Objects.requireNonNull(layoutManager);
                                scrollStates.put(position, layoutManager.onSaveInstanceState());
                            } catch (Exception e) {
                                LogUtil.logError(e);
                            }
                        }
                        if (delegate != null) {
                            delegate.onScrollStateChanged(newState);
                        }
                    }
                });
            }
            // The saved state is restored onto the new LayoutManager only for scrollable slots, so
            // a slot scrolled to its third product returns to it after the row is recycled and
            // rebound at the same position.
            try {
                Parcelable scrollState = scrollStates.get(position);
                if (slot.isScrollable() && scrollState != null) {
                    RecyclerView.LayoutManager layoutManager = viewHolder.recommendProductList.getLayoutManager();
                    Objects.requireNonNull(layoutManager);
                    layoutManager.onRestoreInstanceState(scrollState);
                }
            } catch (Exception e) {
                LogUtil.logError(e);
            }
            new GravitySnapHelper(GravitySnapHelper.Gravity.START).attachToRecyclerView(viewHolder.recommendProductList);
            // 추천 키워드 표시
            viewHolder.recommendKeywordListLayout.setVisibility(View.GONE);
            viewHolder.recommendKeywordListTagScrollView.clearTags();
            if (slot.getKeywordList().size() > 0) {
                viewHolder.recommendKeywordListLayout.setVisibility(View.VISIBLE);
                viewHolder.recommendKeywordListTagScrollView.setTagLayoutId(R.layout.layout_search_top_keyword_tag);
                for (SearchInfoKeyword keywordVO : slot.getKeywordList()) {
                    Tag tag = new Tag(keywordTagId, keywordVO.getName().trim());
                    viewHolder.recommendKeywordListTagScrollView.addTag(tag);
                    keywordTagId++;
                }
                viewHolder.recommendKeywordListTagScrollView.setOnTagSelectListener(new SimpleTagCloudLinkView.OnTagSelectListener() {
                    @Override
                    public void onTagSelected(Tag tag, int clickedTagPosition) {
                        if (slot.getKeywordList().size() <= clickedTagPosition) {
                            return;
                        }

                        SearchInfoKeyword keywordVO = slot.getKeywordList().get(clickedTagPosition);
                        if (keywordVO != null && !StringUtils.isNullOrEmpty(keywordVO.getScheme())) {
                            Intent intent = IntentManager.schemeUriIntent(activity, keywordVO.getScheme());
                            if (intent != null) {
                                startActivitySafely(activity, intent);
                            }

                            activity.sendClickEvent("keyword_at_" + Integer.toString(clickedTagPosition + 1));
                        }
                    }
                });

                viewHolder.recommendKeywordListTagScrollView.drawTags();

                viewHolder.slotTitles.add("keyword_slot");
            }
            return;
        }
        // Reached for a missing slot or an untyped slot without products.
        viewHolder.recommendProductRootView.setVisibility(View.GONE);
    }

    /**
     * The int values are the view types handed to RecyclerView; episode layouts are in the 10s,
     * link rows in the 20s, recommendations 30, header 100 and footer 200.
     */
    public enum ViewType {
        PRODUCT_INFO_VIEW(1),
        PRODUCT_TICKET_INFO_VIEW(2),
        PRODUCT_LIST_SORT_VIEW(3),
        LIST_NORMAL_VIEW(10),
        LIST_FIRST_VIEW(11),
        LIST_SECOND_VIEW(12),
        LIST_SINGLE_VIEW(13),
        LIST_SINGLE_VIEW_FOR_VOLUME(14),
        ALL_EPISODE_LIST_LINK_VIEW(20),
        BULK_BUY_LIST_LINK_VIEW(21),
        RECOMMEND_PRODUCT_LIST_VIEW(30),
        HEADER_VIEW(100),
        FOOTER_VIEW(200);

        public final int value;

        ViewType(final int value) {
            this.value = value;
        }

        /**
         * Linear search over the constants; any value without a constant maps to LIST_NORMAL_VIEW.
         */
        public static ViewType fromValue(int n) {
            for (ViewType q : ViewType.values()) {
                if (n == q.value) {
                    return q;
                }
            }
            return ViewType.LIST_NORMAL_VIEW;
        }
    }

    /**
     * The header binds nothing, so its holder looks up no views.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Looks up its views once at creation; views missing from the layout are null, and only the
     * progress bar is used by bindFooter.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final View itemRootView;
        private final View errorMessageView;
        private final ProgressBar moreLoadingProgressBar;
        private final View emptyView;

        public FooterViewHolder(View v) {
            super(v);
            itemRootView = v.findViewById(R.id.item_root_view);
            errorMessageView = v.findViewById(R.id.error_message_view);
            moreLoadingProgressBar = v.findViewById(R.id.more_loading_progress_bar);
            emptyView = v.findViewById(R.id.empty_view);
        }

        public View getEmptyView() {
            return emptyView;
        }

        public View getErrorMessageView() {
            return errorMessageView;
        }

        public View getItemRootView() {
            return itemRootView;
        }

        public ProgressBar getMoreLoadingProgressBar() {
            return moreLoadingProgressBar;
        }
    }

    /**
     * Extends BaseViewHolder so the info block can report its analytics labels through slotTitles.
     */
    public static class ProductInfoViewHolder extends BaseViewHolder {
        private final View rootView;
        private final ResizableCustomImageView productImage;
        private final TextView productTitle;
        private final TextView productAuthorName;
        private final TextView productAuthorName2;
        private final View productNarratorLayout;
        private final TextView productNarratorName;
        private final TextView productNarratorName2;
        private final TextView likeCount;
        private final View openViewerStartButtonLayout;
        private final TextView openViewerStartButtonTitle;
        private final TextView openViewerStartButtonComment;
        private final Button contentViewerStartButton;
        private final ExclusiveBadgeImageLayout exclusiveImage;
        private final BandBadgeImageLayout bandImage;
        private final TextView genreTagName;
        private final TextView partnerName;
        private final View productNoticeSlot;
        private final View eventNoticeLayout;
        private final TextView eventNoticeMessage;
        private final View productNoticeDivider;
        private final View productNoticeLayout;
        private final TextView productNoticeMessage;
        private final View adNoticeDivider;
        private final View adNoticeLayout;
        private final TextView adNoticeMessage;
        private final TextView publishStatusInfo;
        private final ImageView coinIcon;
        private final View saleTypeTabLayout;
        private final View saleTypeTabForEpisodeLayout;
        private final View saleTypeTabForVolumeLayout;
        private final View saleTypeTabForEpisodeOn;
        private final View saleTypeTabForEpisodeOff;
        private final View saleTypeTabForVolumeOn;
        private final View saleTypeTabForVolumeOff;
        private final ImageView blurBackgroundImage;
        private final TextView productDetail;
        private final View bannersLayout;
        private final View contentLinkLayout;
        private final View contentLinkFirst;
        private final View contentLinkSecond;
        private final View contentLinkDivider;
        private final ResizableCustomImageView topBannerFirst;
        private final ResizableCustomImageView topBannerSecond;
        private final ImageView updateIconForEpisode;
        private final ImageView updateIconForVolume;
        private final View channelHomeLinkLayout;
        private final ImageView channelHomeLinkImage;
        private final View channelNoticeSlot;
        private final ImageView channelNoticeImage;
        private final View episodeDownloadLayout;
        private final View episodeDownloadFullLayout;
        private final View downloadTooltip;
        private final View couponBanner;
        private final TextView couponBannerText;
        /**
         * Holds the global-layout listener currently registered on the window for this holder, so
         * the next bind can remove it; null when none is registered.
         */
        private ViewTreeObserver.OnGlobalLayoutListener saleTypeTabLayoutListener;

        public ProductInfoViewHolder(View v) {
            super(v);
            rootView = v;
            productImage = v.findViewById(R.id.product_image);
            productTitle = v.findViewById(R.id.product_title);
            productAuthorName = v.findViewById(R.id.product_author_name);
            productAuthorName2 = v.findViewById(R.id.product_author_name2);
            productNarratorLayout = v.findViewById(R.id.product_narrator_layout);
            productNarratorName = v.findViewById(R.id.product_narrator_name);
            productNarratorName2 = v.findViewById(R.id.product_narrator_name2);
            likeCount = v.findViewById(R.id.product_like_count);
            openViewerStartButtonLayout = v.findViewById(R.id.product_status_open_viewer_start_button_layout);
            openViewerStartButtonTitle = v.findViewById(R.id.product_status_open_viewer_start_button_title);
            openViewerStartButtonComment = v.findViewById(R.id.product_status_open_viewer_start_button_comment);
            contentViewerStartButton = v.findViewById(R.id.content_viewer_start_button);
            exclusiveImage = v.findViewById(R.id.product_info_exclusive_image);
            bandImage = v.findViewById(R.id.product_info_band_image);
            genreTagName = v.findViewById(R.id.genre_tag_name);
            partnerName = v.findViewById(R.id.product_partner_name);
            productNoticeSlot = v.findViewById(R.id.product_notice_slot);
            eventNoticeLayout = v.findViewById(R.id.event_notice_layout);
            eventNoticeMessage = v.findViewById(R.id.event_notice_message);
            productNoticeDivider = v.findViewById(R.id.product_notice_divider);
            productNoticeLayout = v.findViewById(R.id.product_notice_layout);
            productNoticeMessage = v.findViewById(R.id.product_notice_message);
            adNoticeDivider = v.findViewById(R.id.ad_notice_divider);
            adNoticeLayout = v.findViewById(R.id.ad_notice_layout);
            adNoticeMessage = v.findViewById(R.id.ad_notice_message);
            publishStatusInfo = v.findViewById(R.id.publish_status_info);
            coinIcon = v.findViewById(R.id.product_status_open_viewer_start_button_coin_icon);

            saleTypeTabLayout = v.findViewById(R.id.sale_type_tab_layout);
            saleTypeTabForEpisodeLayout = v.findViewById(R.id.sale_type_tab_for_episode_layout);
            saleTypeTabForVolumeLayout = v.findViewById(R.id.sale_type_tab_for_volume_layout);
            saleTypeTabForEpisodeOn = v.findViewById(R.id.sale_type_tab_for_episode_on);
            saleTypeTabForEpisodeOff = v.findViewById(R.id.sale_type_tab_for_episode_off);
            saleTypeTabForVolumeOn = v.findViewById(R.id.sale_type_tab_for_volume_on);
            saleTypeTabForVolumeOff = v.findViewById(R.id.sale_type_tab_for_volume_off);

            blurBackgroundImage = v.findViewById(R.id.product_info_blur_background_image);
            productDetail = v.findViewById(R.id.product_detail);
            bannersLayout = v.findViewById(R.id.banners_layout);
            contentLinkLayout = v.findViewById(R.id.content_link_layout);
            contentLinkFirst = v.findViewById(R.id.content_link_first);
            contentLinkSecond = v.findViewById(R.id.content_link_second);
            contentLinkDivider = v.findViewById(R.id.content_link_divider);
            topBannerFirst = v.findViewById(R.id.top_banner_first);
            topBannerSecond = v.findViewById(R.id.top_banner_second);
            updateIconForEpisode = v.findViewById(R.id.update_icon_for_episode);
            updateIconForVolume = v.findViewById(R.id.update_icon_for_volume);
            channelHomeLinkLayout = v.findViewById(R.id.channel_home_link_layout);
            channelHomeLinkImage = v.findViewById(R.id.channel_home_link_image);
            channelNoticeSlot = v.findViewById(R.id.channel_notice_slot);
            channelNoticeImage = v.findViewById(R.id.channel_notice_image);
            episodeDownloadLayout = v.findViewById(R.id.episode_download_layout);
            episodeDownloadFullLayout = v.findViewById(R.id.episode_download_full_layout);
            downloadTooltip = v.findViewById(R.id.download_tooltip);
            couponBanner = v.findViewById(R.id.coupon_banner);
            couponBannerText = v.findViewById(R.id.coupon_banner_text);
        }

        public View getDownloadTooltip() {
            return downloadTooltip;
        }

        public TextView getGenreTagName() {
            return genreTagName;
        }

        public TextView getPartnerName() {
            return partnerName;
        }

        public View getOpenViewerStartButtonLayout() {
            return openViewerStartButtonLayout;
        }

        public TextView getProductTitle() {
            return productTitle;
        }

        public TextView getOpenViewerStartButtonComment() {
            return openViewerStartButtonComment;
        }

        public TextView getOpenViewerStartButtonTitle() {
            return openViewerStartButtonTitle;
        }

        public Button getContentViewerStartButton() {
            return contentViewerStartButton;
        }
    }

    public static class TicketInfoViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final View freeTicketInfoLayout;
        private final TextView waitFreeTicketInfoText;
        private final Button waitFreeTicketTimeInfoButton;
        private final FrameLayout waitFreeTicketTimeInfoFrame;
        private final ImageView waitFreeTicketTimeInfoChart;
        private final TextView waitFreeTicketTimeInfoText;
        private final View myTicketInfoFrame;
        private final ViewGroup giftTicketLayout;
        private final TextView giftTicketInfoText;
        private final ViewGroup rereadTicketLayout;
        private final TextView rereadTicketInfoText;
        private final ViewGroup unlimitedAvailableStateLayout;
        private final TextView unlimitedAvailableStateText;
        private final ViewGroup unlimitedUseStateLayout;
        private final TextView unlimitedViewRemainTime;
        private final LottieAnimationView unlimitedViewTimerLottie;
        private final View ticketDividerFirst;
        private final View ticketDividerSecond;

        public TicketInfoViewHolder(View v) {
            super(v);
            rootView = v.findViewById(R.id.product_ticket_info_root_view);
            freeTicketInfoLayout = v.findViewById(R.id.product_free_ticket_info_layout);
            waitFreeTicketInfoText = v.findViewById(R.id.product_wait_free_ticket_info_text);
            waitFreeTicketTimeInfoButton = v.findViewById(R.id.wait_free_ticket_time_info_button);
            waitFreeTicketTimeInfoFrame = v.findViewById(R.id.wait_free_ticket_time_info_frame_layer);
            waitFreeTicketTimeInfoChart = v.findViewById(R.id.wait_free_ticket_time_info_chart);
            waitFreeTicketTimeInfoText = v.findViewById(R.id.wait_free_ticket_time_info_text);
            myTicketInfoFrame = v.findViewById(R.id.product_my_ticket_info_frame);
            giftTicketLayout = v.findViewById(R.id.gift_ticket_layout);
            giftTicketInfoText = v.findViewById(R.id.gift_ticket_info_text);
            rereadTicketLayout = v.findViewById(R.id.reread_ticket_layout);
            rereadTicketInfoText = v.findViewById(R.id.reread_ticket_info_text);
            unlimitedAvailableStateLayout = v.findViewById(R.id.unlimited_available_state_layout);
            unlimitedAvailableStateText = v.findViewById(R.id.unlimited_available_state_text);
            unlimitedUseStateLayout = v.findViewById(R.id.unlimited_use_state_layout);
            unlimitedViewRemainTime = v.findViewById(R.id.unlimited_view_remain_time);
            unlimitedViewTimerLottie = v.findViewById(R.id.unlimited_view_timer_lottie);
            ticketDividerFirst = v.findViewById(R.id.ticket_divider_first);
            ticketDividerSecond = v.findViewById(R.id.ticket_divider_second);
        }

        /**
         * Cancels the unlimited-view timer animation on request.
         */
        public void stopTimerAnimation() {
            unlimitedViewTimerLottie.cancelAnimation();
        }

        /**
         * Formats the remaining minutes and seconds into the unlimited-view timer string.
         */
        public void updateTimer(int minute, int seconds) {
            String timerText = String.format(itemView.getContext().getResources().getString(R.string.unlimited_view_timer), minute, seconds);
            unlimitedViewRemainTime.setText(timerText);
        }

        /**
         * Does nothing when the animation already runs, so repeated binds during an active pass do
         * not restart it.
         */
        public void startTimerAnimation() {
            if (unlimitedViewTimerLottie.isAnimating()) {
                return;
            }
            unlimitedViewTimerLottie.playAnimation();
        }
    }

    /**
     * slotTitles collects the analytics labels for what the row currently shows; binders clear it
     * before adding labels so a recycled holder only reports its current content.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {

        ArrayList<String> slotTitles = new ArrayList<>();

        BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class ListSortViewHolder extends BaseViewHolder {
        public ListSortViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Caches the all-episodes link views; bindAllEpisodeLink toggles the normal and web-only links
     * separately.
     */
    public static class AllEpisodeLinkViewHolder extends BaseViewHolder {
        private final View rootView;
        private final TextView episodeTotalInfoMessage;
        private final View productListLinkLayout;
        private final View webOnlyProductListLinkLayout;

        public AllEpisodeLinkViewHolder(View v) {
            super(v);
            rootView = v.findViewById(R.id.root_view);
            episodeTotalInfoMessage = v.findViewById(R.id.episode_total_info_message);
            productListLinkLayout = v.findViewById(R.id.product_list_link_layout);
            webOnlyProductListLinkLayout = v.findViewById(R.id.web_only_product_list_link_layout);
        }
    }

    /**
     * Caches the bulk-buy link root, the rent and buy links, and the promotion balloon parts that
     * bindBulkBuyLink styles per banner type.
     */
    public static class BulkBuyLinkViewHolder extends BaseViewHolder {
        private final View bulkBuyListLinkRootView;
        private final View rentBulkBuyLinkLayout;
        private final View bulkBuyLinkLayout;
        private final View balloon;
        private final View balloonBody;
        private final ImageView balloonArrow;
        private final TextView balloonText;
        private final View balloonCoinIcon;

        public BulkBuyLinkViewHolder(View v) {
            super(v);
            bulkBuyListLinkRootView = v.findViewById(R.id.bulk_buy_list_link_root_view);
            rentBulkBuyLinkLayout = v.findViewById(R.id.rent_bulk_buy_link_layout);
            bulkBuyLinkLayout = v.findViewById(R.id.bulk_buy_link_layout);
            balloon = v.findViewById(R.id.balloon);
            balloonBody = v.findViewById(R.id.balloon_body);
            balloonArrow = v.findViewById(R.id.balloon_arrow);
            balloonText = v.findViewById(R.id.balloon_text);
            balloonCoinIcon = v.findViewById(R.id.balloon_coin_icon);
        }
    }

    /**
     * Caches the recommendation row views; recommendProductList is public and gets a new adapter
     * and layout manager on each bind.
     */
    public static class RecommendViewHolder extends BaseViewHolder {
        private final View recommendProductRootView;
        private final View slotDivider;
        private final View lineDivider;
        private final TextView slotTitle;
        private final View slotMoreList;
        private final ImageView moreIcon;
        @Deprecated
        private final ViewPager recommendPager;
        public final RecyclerView recommendProductList;
        private final ProgressBar torosProductLoadingProgressBar;
        private final View tempRecommendProductLayout;
        private final View recommendKeywordListLayout;
        private final SimpleTagCloudLinkView recommendKeywordListTagScrollView;

        public RecommendViewHolder(View v) {
            super(v);
            recommendProductRootView = v.findViewById(R.id.recommend_product_root_view);
            slotDivider = v.findViewById(R.id.slot_divider);
            lineDivider = v.findViewById(R.id.line_divider);
            slotTitle = v.findViewById(R.id.slot_title);
            slotMoreList = v.findViewById(R.id.slot_more_list);
            moreIcon = v.findViewById(R.id.more_icon);
            recommendPager = v.findViewById(R.id.view_pager);
            recommendPager.setAdapter(null);
            recommendProductList = v.findViewById(R.id.recommend_product_list_recycler_view);
            torosProductLoadingProgressBar = v.findViewById(R.id.toros_product_loading_progress_bar);
            tempRecommendProductLayout = v.findViewById(R.id.temp_recommend_product_layout);
            recommendKeywordListLayout = v.findViewById(R.id.recommend_keyword_list_layout);
            recommendKeywordListTagScrollView = v.findViewById(R.id.recommend_keyword_list_tag_scroll_view);
        }
    }

    public static class FirstEpisodeViewHolder extends EpisodeViewHolder {
        private final View startDivider;

        public FirstEpisodeViewHolder(View v) {
            super(v);
            startDivider = v.findViewById(R.id.episode_item_start_divider);
        }

        public View getStartDivider() {
            return startDivider;
        }
    }

    public static class SingleEpisodeViewHolder extends EpisodeViewHolder {

        public SingleEpisodeViewHolder(View v) {
            super(v);
        }
    }

    public static class NormalEpisodeViewHolder extends EpisodeViewHolder {
        private final View startDivider;

        public NormalEpisodeViewHolder(View v) {
            super(v);
            startDivider = v.findViewById(R.id.episode_item_start_divider);
        }

        public View getStartDivider() {
            return startDivider;
        }
    }

    /**
     * Fields for views that only some layouts contain are null in the others, which is why the
     * binders null-check them. The event text colours and margins are captured at construction,
     * before any bind changes them, so bindTodayUpdateVolumeEvent can restore them on every bind.
     */
    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView volumeImage;
        private final TextView episodeTitle;
        private final TextView playTime;
        private final View endDivider;
        private final TextView statusMessage;
        private final ImageView lastMarkImage;
        private final TextView volumeTrial;
        private final ImageView campaignBadgeIcon;
        private final View volumeStartEpisodeLayout;
        public final View todayUpdateVolumeEventLayout;
        public final TextView todayUpdateVolumeEventText;
        public final ImageView todayUpdateVolumeEventTextArrow;
        private final TextView preOrderStatus;
        private final View saimaruEventLayout;
        private final TextView saimaruEventMessage;
        private final TextView couponInfoMessage;
        private final TextView rereadTicketMessage;
        private final ColorStateList defaultEventTextColors;
        private final int[] defaultEventMargins;

        public EpisodeViewHolder(View v) {
            super(v);
            rootView = v.findViewById(R.id.item_root_view);
            volumeImage = v.findViewById(R.id.volume_image);
            episodeTitle = v.findViewById(R.id.episode_title);
            playTime = v.findViewById(R.id.play_time);
            endDivider = v.findViewById(R.id.episode_item_end_divider);
            statusMessage = v.findViewById(R.id.episode_status_message);
            lastMarkImage = v.findViewById(R.id.last_mark_image);
            volumeTrial = v.findViewById(R.id.volume_trial);
            campaignBadgeIcon = v.findViewById(R.id.campaign_badge_icon);
            volumeStartEpisodeLayout = v.findViewById(R.id.volume_start_episode_layout);
            todayUpdateVolumeEventLayout = v.findViewById(R.id.today_update_volume_event_layout);
            todayUpdateVolumeEventText = v.findViewById(R.id.today_update_volume_event_text);
            todayUpdateVolumeEventTextArrow = v.findViewById(R.id.today_update_volume_event_text_arrow);
            preOrderStatus = v.findViewById(R.id.pre_order_status);
            saimaruEventLayout = v.findViewById(R.id.saimaru_event_layout);
            saimaruEventMessage = v.findViewById(R.id.saimaru_event_message);
            couponInfoMessage = v.findViewById(R.id.coupon_info_message);
            rereadTicketMessage = v.findViewById(R.id.reread_ticket_message);
            defaultEventTextColors = todayUpdateVolumeEventText != null ? todayUpdateVolumeEventText.getTextColors() : null;
            // The margins are captured only when the layout gives MarginLayoutParams; otherwise
            // the array stays null and restoring margins is skipped.
            if (todayUpdateVolumeEventLayout != null && todayUpdateVolumeEventLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) todayUpdateVolumeEventLayout.getLayoutParams();
                defaultEventMargins = new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};
            } else {
                defaultEventMargins = null;
            }
        }

        public View getEndDivider() {
            return endDivider;
        }

        public TextView getStatusMessage() {
            return statusMessage;
        }

        public TextView getTitle() {
            return episodeTitle;
        }

        public View getRootView() {
            return rootView;
        }

        public ImageView getLastMarkImage() {
            return lastMarkImage;
        }

        public ImageView getVolumeImage() {
            return volumeImage;
        }
    }

    public static class SecondEpisodeViewHolder extends EpisodeViewHolder {
        private final View startDivider;

        public SecondEpisodeViewHolder(View v) {
            super(v);
            startDivider = v.findViewById(R.id.episode_item_start_divider);
        }

        public View getStartDivider() {
            return startDivider;
        }
    }

    /**
     * An inner class, so it reads the adapter's current productVO when tapped rather than when it
     * was created; after setProductVO a tap opens with the new product. The two-argument
     * constructor leaves analytics on.
     */
    public class EpisodeClickListener implements View.OnClickListener {
        ProductEpisode productEpisodeVO = null;
        boolean checkEndPage = false;
        boolean sendGaLog = true;

        public EpisodeClickListener(ProductEpisode productEpisodeVO, boolean isEndPageCheck) {
            this.productEpisodeVO = productEpisodeVO;
            this.checkEndPage = isEndPageCheck;
        }

        public EpisodeClickListener(ProductEpisode productEpisodeVO, boolean isEndPageCheck, boolean isSendClickProductHomeEpisodeListGALog) {
            this.productEpisodeVO = productEpisodeVO;
            this.checkEndPage = isEndPageCheck;
            this.sendGaLog = isSendClickProductHomeEpisodeListGALog;
        }

        /**
         * Sends the "episode" click event unless disabled or hosted by the episode list activity,
         * then opens the viewer and keeps the view unclickable for 1000 ms so a double tap opens
         * it only once.
         */
        @Override
        public void onClick(final View v) {
            if (sendGaLog && !context.getClass().equals(ProductEpisodeListActivity.class) && activity != null) {
                activity.sendClickEvent("episode");
            }

            v.setClickable(false);
            openEpisodeViewer(productVO, productEpisodeVO, checkEndPage);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setClickable(true);
                }
            }, 1000);
        }
    }

    @Deprecated
    private class RecommendPagerAdapter extends PagerAdapter {
        final int itemsPerPage = 3;
        ArrayList<RecommendProductVO> productList = new ArrayList<>();
        boolean isRankMode = false;
        boolean isScrollEnable = true;
        boolean isTorosImpressionMode = false;
        Runnable fgaEventRunnable = null;
        String fgaFrom = "";
        LayoutInflater inflater;
        String slotTitle;

        RecommendPagerAdapter(Context context, ArrayList<RecommendProductVO> productList, boolean isRankMode, boolean isScrollEnable, boolean isTorosImpressionMode, String slotTitle, Runnable fgaEventRunnable, String fgaFrom) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.productList = productList;
            this.isRankMode = isRankMode;
            this.isScrollEnable = isScrollEnable;
            this.isTorosImpressionMode = isTorosImpressionMode;
            this.slotTitle = slotTitle;
            this.fgaEventRunnable = fgaEventRunnable;
            this.fgaFrom = fgaFrom;
        }

        @Nullable
        private RecommendProductVO getProductAt(int position) {
            if (position >= productList.size()) {
                return null;
            }
            return productList.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((LinearLayout) object);
        }

        @Override
        public int getCount() {
            int countPage = productList.size() / itemsPerPage;
            countPage = ((productList.size() % itemsPerPage) > 0) ? countPage + 1 : countPage;
            return countPage;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View contentView = inflater.inflate(R.layout.activity_product_home_recommend_view_pager_content, container, false);

            View thumbnail1View = contentView.findViewById(R.id.thumbnail01);
            View thumbnail2View = contentView.findViewById(R.id.thumbnail02);
            View thumbnail3View = contentView.findViewById(R.id.thumbnail03);
            if (isScrollEnable) {
                ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) thumbnail1View.getLayoutParams();
                layoutParams.setMargins(0, 0, DisplayUtils.intDpToPixels(10), 0);
                thumbnail1View.setLayoutParams(layoutParams);
                thumbnail2View.setLayoutParams(layoutParams);
                thumbnail3View.setLayoutParams(layoutParams);
            } else {
                // first gap
                ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) thumbnail1View.getLayoutParams();
                layoutParams.setMargins(DisplayUtils.intDpToPixels(16), 0, DisplayUtils.intDpToPixels(10), 0);
                thumbnail1View.setLayoutParams(layoutParams);
                layoutParams = (LinearLayout.LayoutParams) thumbnail2View.getLayoutParams();
                layoutParams.setMargins(0, 0, DisplayUtils.intDpToPixels(10), 0);
                thumbnail2View.setLayoutParams(layoutParams);
                layoutParams = (LinearLayout.LayoutParams) thumbnail3View.getLayoutParams();
                layoutParams.setMargins(0, 0, DisplayUtils.intDpToPixels(16), 0);
                thumbnail3View.setLayoutParams(layoutParams);
            }

            int productPosition = position * 3;

            bindRecommendThumbnail(thumbnail1View, productPosition);
            bindRecommendThumbnail(thumbnail2View, productPosition + 1);
            bindRecommendThumbnail(thumbnail3View, productPosition + 2);

            container.addView(contentView);
            if (isTorosImpressionMode && activity != null) {
                activity.sendTorosImpression();
            }
            return contentView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == (LinearLayout) object;
        }

        public void bindRecommendThumbnail(final View thumbnail, int position) {

            RecommendProductVO product = getProductAt(position);

            if (product == null) {
                thumbnail.setVisibility(View.INVISIBLE);
                return;
            }

            thumbnail.setVisibility(View.VISIBLE);
            ImageView thumbnailImage = thumbnail.findViewById(R.id.product_image);
            ZenterexApi.getInstance().loadImageOptionalAnimation(product.getThumbnailUrl(), thumbnailImage, true);

            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = IntentManager.schemeUriIntent(thumbnail.getContext(), product.getScheme());
                    if (isTorosImpressionMode && !StringUtils.isNullOrEmpty(activity.getRcmId())) {
                        intent.putExtra(IntentManager.torosRecommendId, activity.getRcmId() + ":" + product.getRcmPos());
                    }

                    intent.putExtra(IntentManager.fgaFrom, "product_home - " + fgaFrom);

                    activity.sendClickEvent("slot_" + fgaFrom);
                    activity.sendAnalyticsEvent(FirebaseAnalyticsManager.Event.CLK_SLOT_PRODUCT, FirebaseAnalyticsManager.Param.SLOT_INFO, slotTitle);
                    if (fgaEventRunnable != null) {
                        fgaEventRunnable.run();
                    }
                    startActivitySafely(context, intent);
                }
            });

            ProductBadgeThumbnailView thumnailBagdeView = thumbnail.findViewById(R.id.productBadgeThumbnailView);
            ProductListItemState productState = new ProductListItemState(productVO);
            thumnailBagdeView.setBandImageType(productState.getBandBadge());
            thumnailBagdeView.setBmImageType(productState.getBmBadge());
            thumnailBagdeView.setWaitFreePeriodTime(productState.getVisibleWaitFreePeriod());
            thumnailBagdeView.setExtraBadgeImageType(productState.getExtraBadge());
            thumnailBagdeView.setExclusiveImageType(productState.getExclusiveBadge());
            TextView titleTextView = thumbnail.findViewById(R.id.product_title);
            titleTextView.setText(product.getTitle());
        }
    }
}
