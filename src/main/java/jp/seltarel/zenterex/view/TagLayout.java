/*
 * Lays out a list of Tag items as rows of inflated tag views, and starts a new row when the next
 * tag would not fit in the view's width. It stops adding tags after maxLines rows. init reads
 * colors, sizes, spacing, alignment and the row limit from two styleable sets, then arms two
 * first-build triggers. Whichever trigger runs first sets layoutDone and calls drawTags. After
 * that, drawTags rebuilds all child views from the tags list: addTag needs an explicit drawTags
 * call, while remove rebuilds by itself. Row wrapping compares against the width captured in
 * onSizeChanged. Tag clicks and delete clicks go to optional listeners, together with the tag's
 * position at the last build.
 */
package jp.seltarel.zenterex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.seltarel.zenterex.R;
import tag.Tag;

public class TagLayout extends com.ns.developer.tagview.widget.TagCloudLinkView<Tag> {

    /**
     * Same value as ViewGroup.LayoutParams.WRAP_CONTENT. It is used for every row and tag
     * LayoutParams built here.
     */
    private static final int WRAP_CONTENT = -2;
    private static final int DEFAULT_HORIZONTAL_SPACING = 10;
    private static final int DEFAULT_VERTICAL_SPACING = 10;
    private static final int DEFAULT_PADDING = 10;

    /**
     * Used as a pixel value, because drawTags sets text sizes in COMPLEX_UNIT_PX.
     */
    private static final int DEFAULT_TEXT_SIZE = 14;
    private static final int DEFAULT_MAX_LINES = 10;
    private static final String DELETE_SYMBOL = "×";
    /**
     * The three defaults are parsed once, when the class loads. DEFAULT_DELETE_TEXT_COLOR is not
     * used: init falls back to DEFAULT_TEXT_COLOR for the delete color too.
     */
    private static final int DEFAULT_TAG_BACKGROUND = Color.parseColor("#ffaa66cc");
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#1a1a1a");
    private static final int DEFAULT_DELETE_TEXT_COLOR = Color.parseColor("#1a1a1a");

    private int tagBackgroundColor;
    private int tagTextColor;
    private float tagTextSize;
    private boolean showDeleteButton;
    private int deleteTextColor;
    private float deleteTextSize;

    /**
     * The observer is kept so the global-layout listener registered in init stays attached to this
     * view's tree.
     */
    private ViewTreeObserver treeObserver;
    private LayoutInflater inflater;
    private Display display;

    private int tagHorizontalSpacing;
    private int tagVerticalSpacing;
    private int tagPadding;
    /**
     * Either RelativeLayout.CENTER_HORIZONTAL or ALIGN_PARENT_LEFT. Each row is added with this
     * rule.
     */
    private int tagAlignRule;
    private int maxLines;

    /**
     * Width and height from the last onSizeChanged. viewWidth is the limit the row-wrapping test
     * in drawTags checks against.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Backing list that drawTags iterates. getTags returns this same instance, so outside changes
     * show up at the next drawTags.
     */
    private List<Tag> tags = new ArrayList<>();

    private OnTagDeleteListener onTagDeleteListener;
    private OnTagSelectListener onTagSelectListener;
    /**
     * drawTags() does nothing until this is set. Whichever of the first global layout or the posted
     * runnable runs first sets it and does the first build.
     */
    private boolean layoutDone = false;

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,0);
    }

    /**
     * The treeObserver and inflater must be set up before either first-build trigger can run
     * drawTags. Both triggers only run later, on the UI loop.
     */
    private void init(Context context, AttributeSet atts, int defaultStyle) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        treeObserver = getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!layoutDone) {
                    layoutDone = true;
                    drawTags();
                }
            }
        });

        // Text and delete-button styling comes from the tagView styleable. Sizes are read with
        // getDimension, which keeps them as float pixels.
        final TypedArray ta = context.obtainStyledAttributes(atts, jp.seltarel.zenterex.R.styleable.tagView, defaultStyle, defaultStyle);
        this.tagBackgroundColor = ta.getColor(R.styleable.tagView_tagBackgroundColor, DEFAULT_TAG_BACKGROUND);
        this.tagTextColor = ta.getColor(R.styleable.tagView_tagTextColor, DEFAULT_TEXT_COLOR);
        this.tagTextSize = ta.getDimension(R.styleable.tagView_tagTextSize, DEFAULT_TEXT_SIZE);
        this.showDeleteButton = ta.getBoolean(R.styleable.tagView_showDeleteButton, false);
        this.deleteTextColor = ta.getColor(R.styleable.tagView_deleteTextColor, DEFAULT_TEXT_COLOR);
        this.deleteTextSize = ta.getDimension(R.styleable.tagView_deleteTextSize, DEFAULT_TEXT_SIZE);
        ta.recycle();

        // Row and spacing settings come from the tagLayout styleable. The spacing and padding
        // values are rounded to whole pixels.
        final TypedArray tl = context.obtainStyledAttributes(atts, R.styleable.tagLayout, defaultStyle, defaultStyle);
        this.tagHorizontalSpacing = tl.getDimensionPixelSize(R.styleable.tagLayout_tagGroupSpacingHorizontal, DEFAULT_HORIZONTAL_SPACING);
        this.tagVerticalSpacing = tl.getDimensionPixelSize(R.styleable.tagLayout_tagGroupSpacingVertical, DEFAULT_VERTICAL_SPACING);
        this.tagPadding = tl.getDimensionPixelSize(R.styleable.tagLayout_tagGroupPadding, DEFAULT_PADDING);
        this.tagAlignRule = (tl.getBoolean(R.styleable.tagLayout_tagGroupsCentered, false)) ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.ALIGN_PARENT_LEFT;
        this.maxLines = tl.getInt(R.styleable.tagLayout_tagGroupsMaxLines, DEFAULT_MAX_LINES);
        tl.recycle();

        // The posted runnable is the second first-build trigger, for the case where it runs before
        // any global layout. The layoutDone check makes sure only one of the two triggers builds.
        post(new Runnable() {
            @Override
            public void run() {
                if (!layoutDone) {
                    layoutDone = true;
                    drawTags();
                }
            }
        });
    }

    public TagLayout(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        init(context,attrs,defaultStyle);
    }

    @Override
    public void addTag(Tag tag) {
        // Does not rebuild; call drawTags() to show the added tag.
        tags.add(tag);
    }

    @Override
    public int getViewHeight() {
        return viewHeight;
    }

    @Override
    public List<Tag> getTags() {
        return tags;
    }

    @Override
    public void remove(int position) {
        // The list shrinks before the rebuild, so the positions captured by the click listeners
        // are renumbered from 0 again.
        tags.remove(position);
        drawTags();
    }

    @Override
    public void drawTags() {
        // Before the first trigger has run, this call does nothing, so tags added before then only
        // appear at the first build.
        if (!layoutDone)
            return;


        removeAllViews();

        RelativeLayout.LayoutParams layoutParams = null;

        RelativeLayout rl = null;
        // Row containers take IDs 10000, 10001, and so on. Each new row is placed BELOW the
        // previous row's ID.
        int rlTopAlignViewId = 0;
        float totalWidthSoFar = 0;
        int lines = 0;
        // Tag IDs restart at 1 in every row, so RIGHT_OF viewId - 1 always points to the previous
        // tag in the same row.
        int viewId = 1;
        int index = 0;
        // The running width starts at the horizontal padding, so wrapping leaves room for it.
        totalWidthSoFar += getPaddingLeft() + getPaddingRight();
        for (final Tag tag : tags) {
            View view = inflater.inflate(jp.seltarel.zenterex.R.layout.tag, null);
            view.setId(viewId);
            view.setBackgroundColor(tagBackgroundColor);
            TextView text = (TextView) view.findViewById(jp.seltarel.zenterex.R.id.tag_txt);
            text.setText(tag.getText());
            text.setPadding(tagPadding, tagPadding, tagPadding, tagPadding);
            text.setTextColor(tagTextColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);

            // Captured per tag, so every listener reports the index the tag had in the list at
            // this build.
            final int position = index;
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagSelectListener != null)
                        onTagSelectListener.onTagSelected(tag, position);
                }
            });

            // Estimated tag width: the text width from the TextView's paint plus padding on both
            // sides. The delete button's width is added below when it is shown.
            float viewWidth = text.getPaint().measureText(tag.getText()) + (tagPadding * 2);
            TextView deleteButton = (TextView) view.findViewById(jp.seltarel.zenterex.R.id.delete_txt);
            if (showDeleteButton) {
                deleteButton.setVisibility(VISIBLE);
                deleteButton.setText(DELETE_SYMBOL);
                deleteButton.setPadding(tagPadding, tagPadding, tagPadding, tagPadding);
                deleteButton.setTextColor(deleteTextColor);
                // The size is in px, like the tag text size above.
                deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, deleteTextSize);
                deleteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a delete listener the click does nothing, so the tag is not
                        // removed either.
                        if (onTagDeleteListener != null) {
                            Tag deleted = tag;
                            // remove rebuilds the whole layout before the listener runs. The
                            // listener gets the tag and the old position captured above.
                            remove(position);
                            onTagDeleteListener.onTagDeleted(deleted, position);
                        }
                    }
                });
                viewWidth += deleteButton.getPaint().measureText(DELETE_SYMBOL) + (tagPadding * 2);
            } else {
                deleteButton.setVisibility(GONE);
            }

            if (rl == null) {
                rl = new RelativeLayout(getContext());
                lines++;
                rlTopAlignViewId = 10000;
                rl.setId(10000);
                layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams.addRule(tagAlignRule);
                addView(rl, layoutParams);
            }

            // Start a new row when a tag after the row's first does not fit into the remaining width
            if (viewId > 1 && this.viewWidth <= (totalWidthSoFar + viewWidth + tagHorizontalSpacing)) {
                lines++;
                // Once the row count passes maxLines, the method returns. This tag and all later
                // tags are left out, and the tag view just inflated is never added.
                if (lines > maxLines)
                    return;

                totalWidthSoFar = getPaddingLeft() + getPaddingRight();
                viewId = 1;
                // The tag gets ID 1 again as the first tag of the new row.
                view.setId(viewId);
                layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                layoutParams.setMargins(0, tagVerticalSpacing, 0, 0);
                layoutParams.addRule(tagAlignRule);
                layoutParams.addRule(RelativeLayout.BELOW, rlTopAlignViewId);

                rl = new RelativeLayout(getContext());
                rlTopAlignViewId++;
                rl.setId(rlTopAlignViewId);
                addView(rl, layoutParams);
            }

            layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            // For a row's first tag this points at ID 0.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, viewId - 1);
            if (viewId > 1) {
                // Only tags after a row's first get the left gap, and the gap is also counted in
                // the running width.
                layoutParams.leftMargin = tagHorizontalSpacing;
                totalWidthSoFar += tagHorizontalSpacing;
            }
            totalWidthSoFar += viewWidth;
            rl.addView(view, layoutParams);
            viewId++;
            index++;
        }
    }

    public void setOnTagDeleteListener(OnTagDeleteListener onTagDeleteListener) {
        this.onTagDeleteListener = onTagDeleteListener;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.onTagSelectListener = onTagSelectListener;
    }

    /**
     * Only the size is recorded here. The tags are not rebuilt, so rows keep the wrapping from the
     * last drawTags.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.viewWidth = w;
        this.viewHeight = h;
    }

    @Override
    public int getViewWidth() {
        return viewWidth;
    }

    /**
     * position is the tag's index in getTags() at the last build.
     */
    public interface OnTagSelectListener {
        void onTagSelected(Tag tag, int position);
    }

    public interface OnTagDeleteListener {
        void onTagDeleted(Tag tag, int position);
    }

}
