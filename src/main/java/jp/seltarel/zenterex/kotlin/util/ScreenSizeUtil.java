package jp.seltarel.zenterex.kotlin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.Arrays;
import java.util.List;

/**
 * Screen size classes by width in dp (compact below 600, medium below 840, expanded from 840) and
 * the spans and widths that lists and banners derive from them.
 */
public class ScreenSizeUtil {

	public enum ScreenSize {
		COMPACT(0, 599),
		MEDIUM(600, 839),
		EXPANDED(840, Integer.MAX_VALUE);

		private final int minDp;
		private final int maxDp;

		ScreenSize(int minDp, int maxDp) {
			this.minDp = minDp;
			this.maxDp = maxDp;
		}

		public int getMinDp() {
			return minDp;
		}

		public int getMaxDp() {
			return maxDp;
		}

		public static List<ScreenSize> getEntries() {
			return Arrays.asList(values());
		}

		static ScreenSize of(int widthDp) {
			for (ScreenSize size : values()) {
				if (size.minDp <= widthDp && widthDp <= size.maxDp) {
					return size;
				}
			}
			return COMPACT;
		}
	}

	/** Width of the left tab rail that landscape medium or larger screens show beside the content. */
	private static final int LEFT_TAB_WIDTH_DP = 120;
	private static final int BANNER_MAX_WIDTH_DP = 600;

	private final Context context;
	private final DisplayMetrics metrics;
	private final Configuration configuration;

	public ScreenSizeUtil(Context context) {
		this.context = context;
		Resources resources = context != null ? context.getResources() : Resources.getSystem();
		this.metrics = resources.getDisplayMetrics();
		this.configuration = resources.getConfiguration();
	}

	private int dpToPx(int dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
	}

	public int getScreenWidthDp() {
		return configuration.screenWidthDp;
	}

	public int getSmallestScreenWidthDp() {
		return configuration.smallestScreenWidthDp;
	}

	public ScreenSize getScreenSize() {
		return ScreenSize.of(getScreenWidthDp());
	}

	public int getScreenWidthPx() {
		return metrics.widthPixels;
	}

	public int getScreenWidth_px() {
		return getScreenWidthPx();
	}

	/** Width a full-width banner takes: the screen width, at most 600dp from medium screens up. */
	public int getScreenSizePx() {
		return isMediumOrLarger() ? Math.min(getScreenWidthPx(), dpToPx(BANNER_MAX_WIDTH_DP)) : getScreenWidthPx();
	}

	/** Screen width less the left tab rail where it shows. */
	public int getContentWidth() {
		if (isLargeScreen() && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return getScreenWidthPx() - dpToPx(LEFT_TAB_WIDTH_DP);
		}
		return getScreenWidthPx();
	}

	/** Side padding of a paged row: 16dp on compact screens, a tenth of the content width above. */
	public int getItemWidth() {
		return isMediumOrLarger() ? getContentWidth() / 10 : dpToPx(16);
	}

	public boolean isMediumOrLarger() {
		return getScreenWidthDp() >= ScreenSize.MEDIUM.getMinDp();
	}

	public boolean isExpanded() {
		return getScreenWidthDp() >= ScreenSize.EXPANDED.getMinDp();
	}

	public boolean isSmallestWidthMediumOrLarger() {
		return getSmallestScreenWidthDp() >= ScreenSize.MEDIUM.getMinDp();
	}

	public boolean isTablet() {
		return isSmallestWidthMediumOrLarger();
	}

	public boolean isLargeScreen() {
		return isMediumOrLarger();
	}

	public boolean isTranslucentWindow() {
		if (!(context instanceof Activity)) {
			return false;
		}
		TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
		try {
			return attributes.getBoolean(0, false);
		} finally {
			attributes.recycle();
		}
	}

	/** Orientation a screen requests: portrait on phones, free on tablets. */
	public int getBannerSpan() {
		return isTablet() ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	/** Columns of a product grid, a divisor of its 15 spans. */
	public int getGridSpan() {
		return isMediumOrLarger() ? 5 : 3;
	}

	/** Columns of a list, a divisor of its 15 spans. */
	public int getListSpan() {
		return isMediumOrLarger() ? 3 : 1;
	}

	public int getCarouselSpan() {
		switch (getScreenSize()) {
			case EXPANDED:
				return 4;
			case MEDIUM:
				return 3;
			default:
				return 2;
		}
	}

	public int getRowSpan() {
		return getCarouselSpan();
	}

	/** Short side over long side, so the part of a further item that shows follows the screen's shape. */
	public float getAspectRatio() {
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		if (width <= 0 || height <= 0) {
			return 0f;
		}
		return (float) Math.min(width, height) / Math.max(width, height);
	}

	/** Spans of 12 that a channel tab item takes by its view type. */
	public int getSpanCount(Enum<?> viewType) {
		switch (viewType.name()) {
			case "AllListInfo":
				switch (getScreenSize()) {
					case EXPANDED:
						return 3;
					case MEDIUM:
						return 4;
					default:
						return 6;
				}
			case "RecommendInfo":
				return isMediumOrLarger() ? 6 : 12;
			default:
				return 12;
		}
	}
}
