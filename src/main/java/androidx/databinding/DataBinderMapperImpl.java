package androidx.databinding;

import android.view.View;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.databinding.ResizableImageBinding;

/**
 * The layout to binding map that DataBindingUtil reads: the app's one data-binding layout,
 * search_home_banner, binds to ResizableImageBinding. Its root view carries the tag
 * "layout/search_home_banner_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String SEARCH_HOME_BANNER_TAG = "layout/search_home_banner_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.search_home_banner && SEARCH_HOME_BANNER_TAG.equals(view.getTag())) {
            return new ResizableImageBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return SEARCH_HOME_BANNER_TAG.equals(tag) ? R.layout.search_home_banner : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
