/*
 * Lays out a list of tags as inflated chips in wrapped rows, where each row is its own
 * RelativeLayout placed below the previous one. drawTags rebuilds every view from the list. It
 * applies per-tag colours and bold text from each tag's style map and wires a click listener that
 * reports the tag and its list position. It first runs once, after the first global layout or
 * posted callback, and then after each size change, on remove and on showTags. addTag and
 * clearTags change only the list. Rows stop at the wrap width and at a maximum row count, and with
 * limitHeight set they also stop at the view's height, which is then shrunk to the rows used.
 */
package jp.seltarel.zenterex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.util.LogUtil;
import tag.Tag;

public class SimpleTagCloudLinkView extends com.ns.developer.tagview.widget.TagCloudLinkView<Tag> {

    /**
     * Keys of a tag's style map. Colour values must be strings that Color.parseColor accepts, and
     * FONT_STYLE_BOLD is matched case-insensitively against "TRUE". URI is not read here.
     */
    public enum TagStyleKey {
        URI,
        SOLID_COLOR,
        STROKE_COLOR,
        FONT_COLOR,
        FONT_STYLE_BOLD
    }

    private final static int WRAP_CONTENT = RelativeLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Fallbacks returned unchanged by getDimensionPixelSize, so they are 10 pixels, not scaled for
     * density.
     */
    private final static int DEFAULT_HORIZONTAL_SPACING = 10;
    private final static int DEFAULT_VERTICAL_SPACING = 10;
    /**
     * Default for the maximum number of rows; drawTags stops at the first row beyond it.
     */
    private final static int DEFAULT_MAX_LINES = 10;

    /**
     * Tag list
     */
    private ArrayList<Tag> tags = new ArrayList<>();

    /**
     * Inflater for populate the tag View
     */
    private LayoutInflater inflater;

    /**
     * Layout id for Views
     */
    private int tagLayoutId;

    /**
     * Horizontal spacing
     */
    private int horizontalSpacing;

    /**
     * Vertical spacing
     */
    private int verticalSpacing;

    /**
     * Gravity of the SimpleTagCloudLinkView
     */
    private int alignment;

    /**
     * View width
     */
    private int viewWidth;

    /**
     * View height
     */
    private int viewHeight;

    /**
     * The view will do not resize until it laid out
     */
    private boolean laidOut = false;

    /**
     * Tag select listener
     */
    private OnTagSelectListener tagSelectListener;

    /**
     * Layout listener
     */
    ViewTreeObserver treeObserver;

    /**
     * Rows beyond this count are not drawn, and neither is any tag after the one that would start
     * such a row.
     */
    private int maxLines;
    /**
     * When true, drawTags stops adding rows once they would pass viewHeight, then shrinks the
     * layout height to the rows drawn.
     */
    private boolean limitHeight = false;

    public interface OnTagSelectListener {
        void onTagSelected(Tag tag, int position);
    }

    public SimpleTagCloudLinkView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init(ctx, attrs, 0);
    }

    public SimpleTagCloudLinkView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        init(ctx, attrs, defStyle);
    }

    private void init(Context ctx, AttributeSet attrs, int defStyle) {

        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Ensure the tag view is laid-out, otherwise the height and width will be zero
        treeObserver = getViewTreeObserver();
        // The listener is never removed but does nothing after its first run. laidOut makes sure
        // only the first of this listener and the posted runnable below calls drawTags.
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (laidOut == false) {
                    laidOut = true;
                    drawTags();
                }
            }
        });

        // attrubutes
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.SimpleTagCloudLinkView,
                defStyle, defStyle);
        // The tag layout must contain a TextView with id tag_txt, because drawTags looks it up in
        // each inflated chip.
        tagLayoutId = ta.getResourceId(R.styleable.SimpleTagCloudLinkView_cloudTagLayout, R.layout.tag);
        horizontalSpacing = ta.getDimensionPixelSize(R.styleable.SimpleTagCloudLinkView_cloudTagSpacingHorizontal,
                DEFAULT_HORIZONTAL_SPACING);
        verticalSpacing = ta.getDimensionPixelSize(R.styleable.SimpleTagCloudLinkView_cloudTagSpacingVertical,
                DEFAULT_VERTICAL_SPACING);

        // Boolean attribute cloudTagsCentered centres the rows; otherwise rows align to the left.
        this.alignment = (ta.getBoolean(R.styleable.SimpleTagCloudLinkView_cloudTagsCentered, false)) ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.ALIGN_PARENT_LEFT;

        this.maxLines = ta.getInt(R.styleable.SimpleTagCloudLinkView_cloudTagsMaxLines, DEFAULT_MAX_LINES);
        this.limitHeight = ta.getBoolean(R.styleable.SimpleTagCloudLinkView_cloudLimitHeight, false);

        ta.recycle();

        // Covers the case where no global layout event comes first; whichever of the two runs
        // first sets laidOut and draws.
        this.post(new Runnable() {
            @Override
            public void run() {

                if (laidOut == false) {
                    laidOut = true;
                    drawTags();
                }
            }
        });

    }

    @Override
    public void addTag(Tag tag) {
        // Only stores the tag; the views change on the next drawTags() call.
        tags.add(tag);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void drawTags() {

        // Nothing is drawn until the first layout or showTags sets laidOut, so an earlier remove
        // changes only the list.
        if (laidOut == false) {
            return;
        }

        /**
         * Tag position
         */
        int pos = 0;

        /**
         * RelativeLayout ID
         */
        int RLid = 10000;

        /**
         * TagView ID
         */
        int TVid = 1;

        /**
         * x
         */
        float x = getPaddingLeft() + getPaddingRight();

        /**
         * y
         */
        float y = getPaddingTop() + getPaddingBottom();

        /**
         * Tag layout
         */
        RelativeLayout currRL = null;

        /*
         * Current row number
         */
        int currentRow = 0;

        // clear old tag views
        removeAllViews();

        for (final Tag tag : tags) {

            // Inflated with no parent, so the layout params on the tag layout's root are not
            // applied; each chip gets its params when it is added to its row.
            View tagView = inflater.inflate(tagLayoutId, null);

            // Chip ids restart at 1 in each row, so RIGHT_OF TVid - 1 below names the previous
            // chip in the same RelativeLayout.
            tagView.setId(TVid);

            TextView tagTextView = (TextView) tagView.findViewById(R.id.tag_txt);

            Map<TagStyleKey, String> styleMap = tag.getStyleMap();
            if (styleMap != null) {

                try {

                    // The chip's text background must be a GradientDrawable. mutate() gives this
                    // chip its own drawable state, so colouring it leaves other chips unchanged.
                    // Any exception, including a bad colour string, is logged and skips the
                    // remaining style keys for this chip.
                    GradientDrawable shapeDrawable = (GradientDrawable) tagTextView.getBackground().mutate();

                    if ((styleMap.get(TagStyleKey.SOLID_COLOR)) != null) {

                        shapeDrawable.setColor(Color.parseColor(styleMap.get(TagStyleKey.SOLID_COLOR)));
                    }

                    if ((styleMap.get(TagStyleKey.STROKE_COLOR)) != null) {

                        // The stroke width is 1 pixel.
                        shapeDrawable.setStroke(1, Color.parseColor(styleMap.get(TagStyleKey.STROKE_COLOR)));

                    }

                    if ((styleMap.get(TagStyleKey.FONT_COLOR)) != null) {

                        tagTextView.setTextColor(Color.parseColor(styleMap.get(TagStyleKey.FONT_COLOR)));
                    }

                    if (styleMap.get(TagStyleKey.FONT_STYLE_BOLD) != null
                            && "TRUE".equals(styleMap.get(TagStyleKey.FONT_STYLE_BOLD).toString().toUpperCase())) {

                        tagTextView.setTypeface(null, Typeface.BOLD);
                    } else {
                        // When a style map is present but has no bold entry, the chip is reset to
                        // normal weight.
                        tagTextView.setTypeface(null, Typeface.NORMAL);
                    }
                } catch (Exception e) {
                    LogUtil.p(e);
                }
            }

            // set text
            tagTextView.setText(tag.getText());

            // get text width & height
            tagTextView.measure(0, 0);
            // measure(0, 0) passes UNSPECIFIED specs with size 0, so these are the chip's natural
            // text width and height.
            int tvWidth = tagTextView.getMeasuredWidth();
            int tvHeight = tagTextView.getMeasuredHeight();

            // The position is captured per chip, so each listener reports the index the tag had in
            // tags when it was drawn.
            final int index = pos;
            tagTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (tagSelectListener != null)
                        tagSelectListener.onTagSelected(tag, index);
                }
            });

            // currRL is null only for the first tag, so this block creates the first row; the wrap
            // branch makes the later rows.
            if (currRL == null) {

                y += tagTextView.getPaddingTop() + tvHeight + tagTextView.getPaddingBottom();

                // If even the first row would pass the known view height, nothing is drawn.
                if (this.limitHeight &&
                        this.viewHeight > 0 &&
                        y > this.viewHeight) {
                    break;
                }

                currRL = new RelativeLayout(getContext());
                RLid = 10000;
                currRL.setId(RLid);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                params.addRule(alignment);
                addView(currRL, params);

                currentRow++;

            }

            // if space not enough expand it to new line
            if (TVid > 1 && viewWidth < x + tvWidth + horizontalSpacing) {

                // The TVid > 1 check above stops the first chip of a row from wrapping, so a chip
                // wider than the view still gets a row of its own. With viewWidth 300, x 250 and
                // spacing 10, a 40 px chip fits because 300 is not below 300, while a 41 px chip
                // wraps.
                y += tvHeight + verticalSpacing;

                if (this.limitHeight &&
                        y > this.viewHeight) {
                    break;
                }

                // stop once the maximum number of rows is exceeded
                currentRow++;
                // With maxLines 2 the third row is never created, and the break also drops every
                // later tag.
                if (currentRow > this.maxLines) {
                    break;
                }

                // x restarts at the padding total, as it does at the top of drawTags.
                x = getPaddingLeft() + getPaddingRight();

                // The chip's id is reset to 1 because it becomes the first chip of the new row.
                tagView.setId(1);

                TVid = 1;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        WRAP_CONTENT, WRAP_CONTENT);
                params.setMargins(0, verticalSpacing, 0, 0);
                params.addRule(alignment);
                // Row ids count up from 10000, so each new row is placed below the one before it.
                params.addRule(RelativeLayout.BELOW, RLid);
                currRL = new RelativeLayout(getContext());
                RLid += 1;
                currRL.setId(RLid);
                addView(currRL, params);

            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    WRAP_CONTENT, WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            // For the first chip of a row, TVid - 1 is 0, which sets no anchor, so the chip starts
            // at the row's leading edge.
            params.addRule(RelativeLayout.RIGHT_OF, TVid - 1);

            if (TVid > 1) {
                // The spacing goes both into the chip's left margin and into x, so the wrap test
                // counts it.
                params.leftMargin = horizontalSpacing;
                x += horizontalSpacing;
            }

            x += tvWidth;
            currRL.addView(tagView, params);

            TVid += 1;

            pos += 1;

        }

        if (this.limitHeight) {
            // The view only shrinks: a height of 400 with rows ending at y 180 becomes 180, while
            // a shorter view is left alone.
            if (this.getHeight() > y) {
                ViewGroup.LayoutParams params = this.getLayoutParams();
                params.height = (int) y;
                this.setLayoutParams(params);
            }
        }
    }

    @Override
    public int getViewHeight() {
        // Size from the last onSizeChanged; it is 0 until the first call.
        return this.viewHeight;
    }

    @Override
    public List<Tag> getTags() {
        // Returns the live list, so changes show up on the next drawTags() call.
        return tags;
    }

    @Override
    public void remove(int index) {
        tags.remove(index);
        // Redraws at once, so the click positions of the tags after index move down by one.
        drawTags();
    }

    @Override
    public int getViewWidth() {
        return viewWidth;
    }

    public void clearTags() {
        // Existing views stay until drawTags() runs again.
        this.tags.clear();
    }

    public void showTags() {
        // Forces laidOut so drawTags runs even before the first layout. If viewWidth is still 0 at
        // that point, every chip after the first in a row wraps, so each row holds a single chip
        // up to maxLines.
        laidOut = true;

        drawTags();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        // drawTags() wraps against this stored size. The rebuild is posted so it runs after the current
        // layout pass rather than inside it.
        viewWidth = w;
        viewHeight = h;

        // rebuild the tag rows for the new size
        this.post(new Runnable() {

            @Override
            public void run() {
                drawTags();

            }
        });

    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.tagSelectListener = onTagSelectListener;
    }

    public void setTagLayoutId(int layoutId) {
        this.tagLayoutId = layoutId;
    }
}
