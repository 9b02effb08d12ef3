/*
 * Adapts a list of page entries for a ListView. Image entries are inflated once, kept in a
 * ViewHolder and reused, then handed to the ImageListCallback for binding. End-info and recommend
 * entries get their views from the callback each time they are asked for. Entries are appended by
 * addImage, addEndInfo and addRecommend, and each of these notifies the list so it re-reads the
 * count, the types and the views. The callback given to the constructor does all the content work,
 * so it must be non-null before the first getView.
 */
package jp.seltarel.zenterex.viewer.imageviewer.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;
import jp.seltarel.zenterex.vo.product.PageImage;
import viewerend.ViewerEndView;
import page.PageBounds;
import page.PageInfo;

/**
 * 중심이 되는 listview image를 담당하는 Class
 *
 */
public class ImageListAdapter extends BaseAdapter {

    /**
     * Entries in display order. The position passed to getView indexes this list directly, and
     * each entry's PageInfo picks which view path is used.
     */
    private ArrayList<PageBounds> items = new ArrayList<>();
    private Context context;
    private int orientation;
    private ImageListCallback listener;
    private ViewerEndView pageCallback;
    /**
     * One view type per PageInfo constant. ListView requires every value returned by
     * getItemViewType to lie between 0 and this count minus one.
     */
    private static final int viewTypeCount = PageInfo.values().length;

    public ImageListAdapter(Context context, ImageListCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public static class ViewHolder {
        public ResizableCustomImageView imageView;
        public ProgressBar progressBar;
    }

    private View getImageView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // Casting the context to Activity means the adapter must be built with an Activity
            // context, not an application context.
            LayoutInflater vi = ((Activity) context).getLayoutInflater();
            convertView = vi.inflate(R.layout.viewer_image_layout_listview, parent, false);
            holder.imageView = (ResizableCustomImageView) convertView.findViewById(R.id.dynamic_image_view);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
            // A reused row still shows the previous page's image, so it is cleared before binding
            // to keep the old picture from showing while the new one loads.
            holder.imageView.setImageDrawable(null);
        }
        listener.bindImage(items.get(position).getImage(), convertView, holder.imageView, holder.progressBar);
        return convertView;
    }

    public void addImage(PageImage imagePageData) {
        items.add(new PageBounds(PageInfo.IMAGE, imagePageData));
        notifyDataSetChanged();
    }

    public void addEndInfo() {
        items.add(new PageBounds(PageInfo.END_INFO, null));
        getEndInfoView();
        notifyDataSetChanged();
    }

    public void addRecommend() {
        items.add(new PageBounds(PageInfo.RECOMMEND, null));
        getRecommendView();
        notifyDataSetChanged();
    }

    public View getEndInfoView() {
        orientation = context.getResources().getConfiguration().orientation;
        return listener.createEndInfoView();
    }

    public View getRecommendView() {
        orientation = context.getResources().getConfiguration().orientation;
        return listener.createRecommendView();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Image rows and callback-built rows have separate types, so ListView never passes an
        // image row's reused view into the non-image paths, or the other way round.
        return items.get(position).getInfo().viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only image rows reuse convertView. Recommend and end-info rows come from the callback on
        // every call.
        switch (items.get(position).getInfo()) {
            case IMAGE:
                return getImageView(position, convertView, parent);
            case RECOMMEND:
                return getRecommendView();
            case END_INFO:
                return getEndInfoView();
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * View에 Image를 Binding하는 작업은 외부에서 가져온다.
     */
    public interface ImageListCallback {

        void bindImage(final PageImage imagePageData,
                final View itemLayout, final ImageView imageView, final ProgressBar progressBar);

        View createRecommendView();
        View createEndInfoView();


    }

}
