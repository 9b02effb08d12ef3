package jp.seltarel.zenterex.viewer.imageviewer.view.pager;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import jp.seltarel.zenterex.vo.product.PageImage;

import kotlin.Pair;

import ob.l_2;
import ob.m_2;
import page.PageBounds;

public abstract class ImagePagerAdapter extends PagerAdapter {

    /**
     * Pagers for image pages implement loading, release and view creation on top of PagerAdapter.
     */
    public abstract void setPages(@l_2 ArrayList<PageImage> list);

    public abstract boolean isPageLoaded(int pageNo);

    public abstract void requestPage(int pageNo);

    public abstract void release();

    public abstract void refresh();

    /**
     * Each entry pairs two PageBounds values.
     */
    public abstract void setPageBounds(@l_2 ArrayList<Pair<PageBounds, PageBounds>> bounds);

    @m_2
    public abstract View createPageView(int pageNo);
}
