/*
 * An abstract ViewPager adapter for image pages. Subclasses receive the page list and pairs of
 * page bounds, report and request page loading by page number, may return a null page view, and
 * implement refresh and release.
 */
package jp.seltarel.zenterex.viewer.imageviewer.view.pager;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import jp.seltarel.zenterex.vo.product.PageImage;

import kotlin.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import page.PageBounds;

public abstract class BaseImagePagerAdapter extends PagerAdapter {

    public abstract void setPages(@NonNull ArrayList<PageImage> list);

    public abstract boolean isPageLoaded(int pageNo);

    public abstract void requestPage(int pageNo);

    public abstract void release();

    public abstract void refresh();

    public abstract void setPageBounds(@NonNull ArrayList<Pair<PageBounds, PageBounds>> bounds);

    @Nullable
    public abstract View createPageView(int pageNo);
}
