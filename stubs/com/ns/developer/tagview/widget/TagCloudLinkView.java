// Stand-in for the TagView library's tag cloud base view: a RelativeLayout whose subclasses hold the
// tags (of the tag type they choose) and lay them out in drawTags.
package com.ns.developer.tagview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.List;

public abstract class TagCloudLinkView<T> extends RelativeLayout {
    public TagCloudLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagCloudLinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void addTag(T tag);

    public abstract void drawTags();

    public abstract List<T> getTags();

    public abstract void remove(int position);

    public abstract int getViewWidth();

    public abstract int getViewHeight();
}
