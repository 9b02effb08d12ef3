/*
 * Gson-mapped slot that ties fourteen JSON keys to model fields. getType reports a SectionType for
 * the first of thirteen of those fields that is non-null. pickSlotTheme is never consulted, so a
 * slot holding only that field yields null.
 */
package zenterex.model;

import app.model3.Banner;
import app.model3.ValueObject;

import java.util.ArrayList;

import app.main.model.ActionableProductGroup;
import app.main.model.DefaultTheme;
import app.main.model.PickSlotTheme;
import app.main.model.PromotionVideo;
import app.main.model.SeriesSection;
import app.main.model.SynopsysTheme;
import app.main.model.ThemeDefaults;
import app.main.model.ThemeGroup;

import com.google.gson.annotations.SerializedName;

import theme.BaseTheme;
import zenterex.model.ChannelTheme;
import zenterex.model.PicksList;

public class PromotionSection implements ValueObject {

    @SerializedName("actionable_product_theme")
    public ActionableProductGroup actionableProductTheme;

    @SerializedName("banners")
    public ArrayList<Banner> bannerList;

    @SerializedName("channel_theme")
    public ChannelTheme channelTheme;

    @SerializedName("classified_product_theme")
    public ThemeGroup classifiedProductTheme;

    @SerializedName("event_banners")
    public ArrayList<Banner> eventBannerList;

    @SerializedName("grid_product_theme")
    public ThemeDefaults gridProductTheme;

    @SerializedName("pick_slot_theme")
    public PickSlotTheme pickSlotTheme;

    @SerializedName("picks")
    public PicksList picks;

    @SerializedName("picks_special")
    public PicksList picksSpecial;

    @SerializedName("product_flat_theme")
    public DefaultTheme productFlatTheme;

    @SerializedName("product_synopsys_theme")
    public SynopsysTheme productSynopsysTheme;

    @SerializedName("promotion_video")
    public PromotionVideo promotionVideos;

    @SerializedName("series_theme")
    public SeriesSection seriesTheme;

    @SerializedName("theme")
    public BaseTheme theme;

    /**
     * The declaration order differs from the order getType tests in, so ordinal values say nothing
     * about precedence.
     */
    public enum SectionType {
        THEME,
        BANNERS,
        EVENT_BANNERS,
        PICKS_SPECIAL,
        PICKS,
        VIDEOS,
        CHANNEL,
        CLASSIFIED_PRODUCT_THEME,
        ACTIONABLE_PRODUCT_THEME,
        FLAT,
        SYNOPSYS,
        GRID,
        SERIES
    }

    // The first non-null section field decides the type.
    public SectionType getType() {
        // The tests follow their own order: channelTheme is checked before eventBannerList, so a
        // slot that has both channel and event_banners reports CHANNEL. Reordering these checks
        // changes the result for slots with several fields set.
        if (this.theme != null) {
            return SectionType.THEME;
        }
        if (this.bannerList != null) {
            return SectionType.BANNERS;
        }
        // picksSpecial wins over picks, so a slot that has both picks_special and picks reports
        // PICKS_SPECIAL.
        if (this.picksSpecial != null) {
            return SectionType.PICKS_SPECIAL;
        }
        if (this.picks != null) {
            return SectionType.PICKS;
        }
        if (this.promotionVideos != null) {
            return SectionType.VIDEOS;
        }
        if (this.channelTheme != null) {
            return SectionType.CHANNEL;
        }
        if (this.eventBannerList != null) {
            return SectionType.EVENT_BANNERS;
        }
        if (this.classifiedProductTheme != null) {
            return SectionType.CLASSIFIED_PRODUCT_THEME;
        }
        if (this.actionableProductTheme != null) {
            return SectionType.ACTIONABLE_PRODUCT_THEME;
        }
        if (this.productFlatTheme != null) {
            return SectionType.FLAT;
        }
        if (this.productSynopsysTheme != null) {
            return SectionType.SYNOPSYS;
        }
        if (this.gridProductTheme != null) {
            return SectionType.GRID;
        }
        if (this.seriesTheme != null) {
            return SectionType.SERIES;
        }
        // Reached when every checked field is null, so callers must handle null rather than a
        // SectionType value.
        return null;
    }
}
