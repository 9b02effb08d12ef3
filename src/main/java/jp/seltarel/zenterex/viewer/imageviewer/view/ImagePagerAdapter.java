/*
 * Supplies page views to a ViewPager from a list that holds image pages plus optional end-info and
 * recommend entries. instantiateItem caches each view it creates in instantiatedViews at its
 * position, and createPageView reads that cache back. destroyItem clears the slot; for image pages
 * it also recycles the bitmap and keeps the root view on a stack for createImageView to reuse.
 * PageBinder binds image pages and supplies the views for the other entry types. In reverse mode
 * every entry is inserted at the front, so the list is stored back to front.
 */
package jp.seltarel.zenterex.viewer.imageviewer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Stack;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.viewer.imageviewer.view.pager.PageBinder;
import jp.seltarel.zenterex.vo.product.PageImage;
import kotlin.Pair;
import page.PageBounds;
import page.PageInfo;

public class ImagePagerAdapter extends jp.seltarel.zenterex.viewer.imageviewer.view.pager.BaseImagePagerAdapter {

    private static final String TAG = "d";

    /**
     * When true, setPages, release and refresh prepend entries instead of appending them.
     */
    private boolean reverse;
    private LayoutInflater inflater;

    private PageBinder itemListener;

    private ArrayList<PageBounds> items = new ArrayList<>();
    /**
     * Indexed by pager position. Slots are set to null rather than removed, so later positions
     * keep their indexes.
     */
    private ArrayList<View> instantiatedViews = new ArrayList<>();
    /**
     * Root views of destroyed image pages. createImageView pops one from here before it inflates a
     * new layout.
     */
    private Stack<View> recycledViews = new Stack<>();

    public ImagePagerAdapter(Context context, boolean reverse, PageBinder itemListener) {
        this.reverse = reverse;
        inflater = LayoutInflater.from(context);
        this.itemListener = itemListener;
    }

    private void recycleBitmap(ImageViewerImageViewTouch imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // Frees the pixel memory at once. The view is about to be reused or dropped, so
                // this bitmap must not be drawn again.
                bitmap.recycle();
            }
        }
    }

    private View createImageView(int position) {
        View rootView;
        if (recycledViews.empty()) {
            // Inflated without a parent, because instantiateItem adds the view to the pager's
            // container itself.
            rootView = inflater.inflate(R.layout.viewer_image_layout, null);
        } else {
            rootView = recycledViews.pop();
        }
        ImageViewerImageViewTouch imageView = (ImageViewerImageViewTouch)rootView.findViewById(R.id.image_view);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress_view);
        itemListener.bindPage(imageView,  progressBar, position, items.get(position).getImage());
        return rootView;
    }

    private View createEndInfoView() {
        return itemListener.getLoadingView();
    }

    private View createRecommendView() {
        return itemListener.getPageView();
    }

    private View createViewForPosition(int position) {
        switch (items.get(position).getInfo()) {
            case IMAGE:     return createImageView(position);
            case RECOMMEND: return createRecommendView();
            case END_INFO:  return createEndInfoView();
        }
        return null;
    }

    @Override
    public boolean isPageLoaded(int position) {
        if (items != null && items.size() > position) {
            PageImage productData = items.get(position).getImage();
            // True only for an in-range entry with image data whose isLoaded() is false and whose
            // getOpenCount() is above zero. Positions past the end return false.
            if (productData != null && !productData.isLoaded() && productData.getOpenCount() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void requestPage(int position) {
        View view = createPageView(position);
        if (view != null) {
            ImageViewerImageViewTouch imageView = view.findViewById(R.id.image_view);
            if (imageView != null) {
                // Resets an already instantiated image page to its minimum scale with zero
                // duration, so the change is immediate. Positions with no cached view are ignored.
                imageView.zoomTo(imageView.getMinScale(), 0L);
            }
        }
    }

    public PageImage getProductData(int position) {
        if (items != null && items.size() > position) {
            return items.get(position).getImage();
        }
        return null;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        View view = (View) object;
        View imageView = view.findViewById(R.id.image_view);
        // Only views that hold the touch image view are pooled, so the stack never gives
        // createImageView a non-image layout.
        if (imageView instanceof ImageViewerImageViewTouch) {
            recycleBitmap((ImageViewerImageViewTouch) imageView);
            recycledViews.push(view);
        }
        LogUtil.debug(TAG + " Removing item #" + position + ": view=" + object);
        // 삭제하지 않고 Null로 변경한다.
        instantiatedViews.set(position, null);
        container.removeView(view);
    }

    @Override
    public int getCount() {return items.size();}

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and re-create every page after
        // notifyDataSetChanged. This is how newly added or reordered entries reach the screen.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view still cached for this position is returned as it is, without adding it to the
        // container again.
        View view = createPageView(position);
        if (view != null) {
            return view;
        }
        View newView = createViewForPosition(position);
        LogUtil.debug(TAG + " Adding item #" + position + ": view=" + newView);
        // Pads the list with nulls so set can target any position. For example, instantiating
        // position 3 on an empty list first grows it to four slots.
        while (instantiatedViews.size() <= position) {
            instantiatedViews.add(null);
        }
        // 없어지는 인스턴스에 대해서는 null이 될수 있도록 데이터 설정
        instantiatedViews.set(position, newView);
        container.addView(newView, 0);
        return newView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) { return view == object; }

    @Override
    public void setPages(@NonNull ArrayList<PageImage> pages) {
        for ( PageImage pageImage : pages ) {
            if ( reverse ) {
                // Each page goes to index 0, so pages [A, B, C] end up stored as [C, B, A].
                items.add(0, new PageBounds(PageInfo.IMAGE, pageImage));
            } else {
                items.add(new PageBounds(PageInfo.IMAGE, pageImage));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void setPageBounds(@NonNull ArrayList<Pair<PageBounds, PageBounds>> pageBounds) {
    }

    @Override
    public void release() {
        if ( reverse ) {
            items.add(0, new PageBounds(PageInfo.END_INFO, null));
        } else {
            items.add(new PageBounds(PageInfo.END_INFO, null));
        }
        notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        if ( reverse ) {
            // Unlike setPages and release, this method sends no change notification.
            items.add(0, new PageBounds(PageInfo.RECOMMEND, null));
        } else {
            items.add(new PageBounds(PageInfo.RECOMMEND, null));
        }
    }

    @Override
    public View createPageView(int position) {
        // Returns only a cached view, and creates nothing. The result is null for positions never
        // instantiated or already destroyed.
        if (instantiatedViews.size() > position) {
            View view = instantiatedViews.get(position);
            LogUtil.debug(TAG + " getInstantiatedView: " + view +
                    " mViews.size():" + instantiatedViews.size() +
                    " position:" + position);
            return view;
        } else {
            return null;
        }
    }
}
