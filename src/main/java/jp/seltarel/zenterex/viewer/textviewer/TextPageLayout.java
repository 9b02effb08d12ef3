/*
 * Lays out marked-up text into vertical pages, with columns running top to bottom and moving right
 * to left, and either draws a page onto a Canvas or only measures it to count pages. The
 * constructor turns HTML into plain text with private-use marker characters. layoutPage then walks
 * that text one character at a time, passing each through processChar's handler chain until a
 * handler ends the page. Each page's first character index lives in pageStarts, written while
 * laying out the page before it, and any ruby, combine, bold, size or image state still open at a
 * page end is kept in pageStates for the next page. Pages must therefore be laid out in order from
 * page 1, as getPageForTextIndex does, before drawPage can rely on a later page's start.
 */
package jp.seltarel.zenterex.viewer.textviewer;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.DisplayUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;

/**
 * Subclasses supply onPagesCounted. baseStyle's Paint is shared by every page, so the handlers
 * reset its typeface and size from the per-page state on each character.
 */
public abstract class TextPageLayout {
    /**
     * Read by every layout step but never assigned in this class, so they must be set before any
     * page is laid out; resetToLineStart and the bottom-margin checks use them.
     */
    public int pageWidth;
    public int pageHeight;
    private int marginTop;
    private int marginBottom;
    private int marginLeft;
    private int marginRight;
    private StyleInfo baseStyle;
    private StyleInfo rubyStyle;
    /**
     * Caps the page count: pageStarts is sized maxPageCount + 1 once in the constructor, and
     * layoutPage returns -1 for an index beyond it.
     */
    private int maxPageCount ;
    private int fontSize;
    private final Typeface normalTypeface;
    private final Typeface boldTypeface;
    /**
     * pageStarts[n] is the index in sourceText of page n's first character. Page numbering starts
     * at 1, whose start is the array's default 0, and layoutPage(n) writes pageStarts[n + 1].
     */
    private int[] pageStarts;
    /**
     * Holds -1 until getPageForTextIndex has counted the pages, and is reset to -1 whenever the
     * text or font size changes.
     */
    private int pageCount;
    /**
     * The LayoutState left at the end of page n - 1, stored under key n only when needsSave was
     * set, so the next page can restore open ruby, combine, bold, size and image state.
     */
    @SuppressLint("UseSparseArrays")
	private HashMap<Integer, LayoutState> pageStates ;
    /**
     * URL of the image whose end marker was reached while laying out that page index.
     */
    @SuppressLint("UseSparseArrays")
	private HashMap<Integer, String> imageUrls ;
    /**
     * The converted text, with markers in place of tags, that every index in pageStarts refers to.
     */
    private String sourceText;

    // Private-use characters that replace HTML tags before the text is laid out.
    private static final String LINE_BREAK_TAG = "\ue010";
    private static final String BOLD_ON_TAG = "\ue011";
    private static final String BOLD_OFF_TAG = "\ue012";
    private static final String BIG_ON_TAG = "\ue013";
    private static final String BIG_OFF_TAG = "\ue014";
    /**
     * convertHtml puts an image's src value between these two markers.
     */
    private static final String IMAGE_START_TAG = "\ue001";
    private static final String IMAGE_END_TAG = "\ue002";
    /**
     * A ruby group reads RUBY_START, base text, RT_START, ruby text, RT_END.
     */
    private static final String RUBY_START_TAG = "\ue003";
    private static final String RT_START_TAG = "\ue004";
    private static final String RT_END_TAG = "\ue005";
    /**
     * Characters between these two markers are drawn together in a single cell.
     */
    private static final String COMBINE_START_TAG = "\ue006";
    private static final String COMBINE_END_TAG = "\ue007";
    private static final String PAGE_BREAK_TAG = "\ue008";
    /**
     * Only an intermediate form: convertHtml turns it into a newline character after
     * Html.fromHtml, so sourceText holds newlines rather than this marker.
     */
    private static final String NEWLINE_TAG = "\ue009";

    /**
     * Outcome of each handler: CONTINUE passes the character on to the next handler, CHAR_COMPLETE
     * means it was consumed and the loop moves on, and PAGE_COMPLETE stops the page.
     */
    private enum StepResult {
        CHAR_COMPLETE,
        PAGE_COMPLETE,
        CONTINUE
    }

    /**
     * Mutable cursor and tag state for one pass over one page; layoutPage creates a fresh one per
     * page and copies only the open-tag fields from the cached state.
     */
    private class LayoutState {
        String rubyText;
        String baseText;
        /**
         * Collects combine characters and also, reused, the URL between image markers.
         */
        String combineBuffer;
        /**
         * False during counting: drawGlyph then checks fit but paints nothing, so the canvas may
         * be null.
         */
        boolean drawing;
        boolean rubyActive;
        boolean inRubyBase;
        /**
         * True when a ruby group continues from an earlier column or page, so its origin is taken
         * from the current cursor.
         */
        boolean hasBaseText;
        /**
         * Set by the drawing helpers when no column remains; the ruby and combine handlers turn it
         * into PAGE_COMPLETE.
         */
        boolean pageFull;
        boolean inImage;
        boolean inCombine;
        /**
         * Set by any handler whose state must outlive the page; layoutPage then stores this state
         * for the next page.
         */
        boolean needsSave;
        int spareCounter;
        int charIndex;
        int pageIndex;
        boolean rubyFirstChar;
        /**
         * Set by drawGlyph so the next character may hang one cell past the bottom margin;
         * advanceVerticalState uses and clears it.
         */
        boolean deferredChar;
        /**
         * Starts true and is cleared when visible text is drawn or an image ends. While it is true
         * the page is blank, so page breaks and image starts don't end it and layoutPage skips the
         * page.
         */
        boolean hasOverflow;
        boolean boldOn;
        boolean bigOn;
        String prevChar;
        String curChar;
        String spareText;
        PointF cursor;
        PointF rubyCursor;
        /**
         * Cursor position where the current ruby base started.
         */
        PointF rubyOrigin;
        /**
         * Where the last ruby run ended; computeRubyOrigin uses its y as a floor for the next ruby
         * in the same column.
         */
        PointF imageCursor;

        LayoutState() {
            this.rubyText = "";
            this.baseText = "";
            this.combineBuffer = "";
            this.drawing = true;
            this.rubyActive = false;
            this.inRubyBase = false;
            this.hasBaseText = false;
            this.pageFull = false;
            this.inImage = false;
            this.inCombine = false;
            this.needsSave = false;
            this.spareCounter = 0;
            this.spareText = "";
            this.prevChar = "";
            this.curChar = "";
            this.cursor = new PointF();
            this.rubyCursor = new PointF();
            this.rubyOrigin = new PointF();
            this.imageCursor = new PointF();
            this.charIndex = 0;
            this.pageIndex = 0;
            this.rubyFirstChar = false;
            this.deferredChar = false;
            this.hasOverflow = true;
            this.boldOn = false;
            this.bigOn = false;
        }
    }

    /**
     * A Paint plus its metrics: charSize is one cell's height and doubleSize is the column step,
     * twice charSize. isRuby turns off the kinsoku lookahead in drawGlyph.
     */
    private class StyleInfo {
        Paint paint;
        float charSize;
        boolean isRuby;
        float doubleSize;

        StyleInfo(int size) {
            this.paint = new Paint();
            this.paint.setTextSize(size);
            this.paint.setColor(Color.BLACK);
            this.paint.setTypeface(normalTypeface);
            this.paint.setAntiAlias(true);
            this.paint.setSubpixelText(true);
            this.charSize = size;
            this.doubleSize =  this.charSize * 2;
            this.isRuby = false;
        }
    }


    /**
     * The margins and font size set first are replaced by applyFontSize. The typefaces must be
     * assigned before that call because StyleInfo reads normalTypeface. Typeface style 0 is normal
     * and 1 is bold.
     */
    protected TextPageLayout(String text, int fontSize) {
        maxPageCount = 2048;
        marginTop = 99;
        marginBottom = 99;
        marginLeft = DisplayUtils.intDpToPixels(20);
        marginRight = DisplayUtils.intDpToPixels(20);
        this.pageCount = -1;
        this.fontSize = DisplayUtils.intDpToPixels(20);
        this.normalTypeface = Typeface.create("monospace", 0);
        this.boldTypeface = Typeface.create("monospace", 1);
        this.pageStarts = new int[this.maxPageCount + 1];
        this.pageStates = new HashMap<Integer, LayoutState>();
        this.imageUrls = new HashMap<Integer, String>();
        this.applyFontSize(fontSize);
        // setSourceText clears the caches again, after applyFontSize has already done so.
        setSourceText(convertHtml(text));
    }

    /**
     * Called once counting in getPageForTextIndex finishes, with the number of pages found.
     */
    public abstract void onPagesCounted(int pageCount);

    /**
     * Starts a new column to the left: x moves by doubleSize * spaceRate and y returns to the
     * first cell. Returns false once x is at or left of marginLeft, meaning the page has no room.
     * Example: x 960, doubleSize 80 and spaceRate 1 give 880; with marginLeft 40, x 120 moves to
     * 40 and returns false.
     */
    private boolean advanceCursor(PointF pos, StyleInfo type, float spaceRate) {
        pos.x -= type.doubleSize * spaceRate;
        pos.y = marginTop + type.charSize;
        return pos.x > marginLeft;
    }

    /**
     * Same as advanceCursor on state.cursor, except that a pending deferredChar is consumed
     * instead of moving.
     */
    private boolean advanceWithDeferred(LayoutState state, StyleInfo type, float spaceRate) {
        if (state.deferredChar) {
            state.deferredChar = false;
            return true;
        }
        PointF p = state.cursor;
        p.x -= type.doubleSize * spaceRate;
        p.y = marginTop + type.charSize;
        return p.x > marginLeft;
    }

    /**
     * Returns the run of kinsoku characters directly after startIndex, skipping combine-start
     * markers and stopping at the first character that isn't one. drawGlyph reserves room for this
     * run so it never starts a column alone. Example: if the next two characters pass
     * isKinsokuChar and the third does not, the result has length 2.
     */
    private String peekFollowingChars(int startIndex) {
        StringBuilder result = new StringBuilder();
        int i = startIndex + 1;
        while (i < sourceText.length()) {
            String ch = sourceText.substring(i++, i);
            if (ch.equals(COMBINE_START_TAG)) {
                continue;
            }
            if (!isKinsokuChar(ch)) {
                break;
            }
            result.append(ch);
        }
        return result.toString();
    }

    /**
     * A newline ends the column. A second newline in a row moves only half a column, so a blank
     * line is narrower: with doubleSize 80 it moves x by 40. If no column is left, the page ends.
     */
    private StepResult handleNewline(StyleInfo type, LayoutState state) {
        if (state.curChar.equals("\n")) {
            if (state.prevChar.equals("\n")) {
                return advanceCursor(state.cursor, type, 0.5F) ? StepResult.CHAR_COMPLETE : StepResult.PAGE_COMPLETE;
            }
            return advanceCursor(state.cursor, type, 1.0F) ? StepResult.CHAR_COMPLETE : StepResult.PAGE_COMPLETE;
        }
        return StepResult.CONTINUE;
    }

    /**
     * Paragraph-end marker. At the top of a column it is dropped, so no empty column appears;
     * elsewhere it is rewritten to a newline for handleNewline, which must run after this in
     * processChar.
     */
    private StepResult handleLineBreakTag(StyleInfo type, LayoutState state) {
        if (state.curChar.equals(LINE_BREAK_TAG)) {
            if (state.cursor.y == marginTop + type.charSize) {
                return StepResult.CHAR_COMPLETE;
            }
            state.curChar = "\n";
        }
        return StepResult.CONTINUE;
    }

    /**
     * Runs the handlers in a fixed order and stops at the first that consumes the character or
     * ends the page. Image and combine run first, so characters between their markers are buffered
     * rather than reaching later handlers. Bold and size run for every remaining character to
     * reapply the shared paint. drawChar runs last, and a CONTINUE from it counts as consumed.
     */
    private StepResult processChar(Canvas canvas, LayoutState state, ViewPagerPageView pageView) {
        StepResult result = handleImage(state, pageView);
        if ((result == StepResult.CHAR_COMPLETE) || (result == StepResult.PAGE_COMPLETE)) {
            return result;
        }
        result = handlePageBreak(state);
        if ((result == StepResult.CHAR_COMPLETE) || (result == StepResult.PAGE_COMPLETE)) {
            return result;
        }
        result = handleCombine(canvas, state);
        if ((result == StepResult.CHAR_COMPLETE) || (result == StepResult.PAGE_COMPLETE)) {
            return result;
        }
        result = handleRuby(canvas, state);
        if ((result == StepResult.CHAR_COMPLETE) || (result == StepResult.PAGE_COMPLETE)) {
            return result;
        }
        result = handleBoldTypeface(this.baseStyle, state);
        if ((result == StepResult.CHAR_COMPLETE) || (result == StepResult.PAGE_COMPLETE)) {
            return result;
        }
        result = handleSizeTag(this.baseStyle, state);
        if ((result == StepResult.CHAR_COMPLETE) || (result == StepResult.PAGE_COMPLETE)) {
            return result;
        }
        result = handleLineBreakTag(this.baseStyle, state);
        if ((result == StepResult.CHAR_COMPLETE) || (result == StepResult.PAGE_COMPLETE)) {
            return result;
        }
        result = handleNewline(this.baseStyle, state);
        if ((result == StepResult.CHAR_COMPLETE) || (result == StepResult.PAGE_COMPLETE)) {
            return result;
        }
        result = drawChar(canvas, this.baseStyle, state);
        if ((result != StepResult.CHAR_COMPLETE) && (result != StepResult.PAGE_COMPLETE)) {
            result = StepResult.CHAR_COMPLETE;
        }
        return result;
    }

    /**
     * Strips trailing whitespace and paragraph-end markers. Example: text ending in a space, a
     * paragraph marker and a newline loses all three; empty or all-whitespace text gives an empty
     * string.
     */
    private String trimTrailing(String text) {
        int end = text.length() - 1;
        while ((end >= 0) && (Character.isWhitespace(text.charAt(end)) || ("" + text.charAt(end)).equals(LINE_BREAK_TAG))) {
            end--;
        }
        end++;
        return text.substring(0, end);
    }

    @SuppressLint("UseSparseArrays")
	private void resetCaches() {
        this.imageUrls = new HashMap<Integer, String>();
        this.pageStates = new HashMap<Integer, LayoutState>();
        this.pageCount = -1;
    }

    /**
     * RUBY_START begins collecting base text and remembers the cursor; RT_START switches to
     * collecting ruby text; RT_END draws the base down the column and then the ruby beside it. If
     * the page fills before either text is used up, the leftovers stay in the state, charIndex
     * steps back so RT_END is read again, and needsSave carries the group to the next page.
     */
    private StepResult handleRuby(Canvas canvas, LayoutState state) {
        if (state.curChar.equals(RT_END_TAG) && state.rubyActive) {
            if (state.hasBaseText) {
                // On a continued group the saved origin belongs to an earlier column or page, so
                // the base restarts at the current cursor.
                state.rubyOrigin = copyPoint(state.cursor);
            }
            if (!StringUtils.isNullOrEmpty(state.baseText.trim())) {
                state.hasOverflow = false;
            }
            // Ruby is drawn only if the first base glyph fit; when drawBaseLine moved to a new
            // column instead, RT_END is retried there.
            if (drawBaseLine(canvas, state, this.baseStyle)) {
                state.rubyCursor = computeRubyOrigin(state);
                if (!StringUtils.isNullOrEmpty(state.rubyText.trim())) {
                    state.hasOverflow = false;
                }
                drawRubyLine(canvas, state, this.rubyStyle);
            }
            if (!state.baseText.isEmpty() || !state.rubyText.isEmpty()) {
                // Stepping back makes the loop's increment land on RT_END again. If the page
                // ended, the next page starts at charIndex + 1, which is RT_END itself. Example:
                // RT_END at 500 sets charIndex to 499, and the next page starts at 500.
                state.charIndex--;
                state.hasBaseText = true;
                state.rubyActive = true;
                state.needsSave = true;
            } else {
                state.rubyActive = false;
                state.combineBuffer = "";
                state.hasBaseText = false;
            }
            return state.pageFull ? StepResult.PAGE_COMPLETE : StepResult.CHAR_COMPLETE;
        }
        if (state.curChar.equals(RUBY_START_TAG)) {
            state.baseText = "";
            state.inRubyBase = true;
            state.rubyOrigin = copyPoint(state.cursor);
            return StepResult.CHAR_COMPLETE;
        }
        if (state.curChar.equals(RT_START_TAG) && state.inRubyBase) {
            state.rubyActive = true;
            state.inRubyBase = false;
            state.rubyText = "";
            return StepResult.CHAR_COMPLETE;
        }
        // Between RUBY_START and RT_START every character is base text.
        if (state.inRubyBase) {
            state.baseText = state.baseText + state.curChar;
            return StepResult.CHAR_COMPLETE;
        }
        if (state.rubyActive) {
            state.rubyText = state.rubyText + state.curChar;
            return StepResult.CHAR_COMPLETE;
        }
        return StepResult.CONTINUE;
    }

    private void setSourceText(String text) {
        this.sourceText = text;
        resetCaches();
    }

    /**
     * The paint is shared across characters and pages, so each character resets the typeface from
     * boldOn, and needsSave keeps bold on for the next page while it is still open.
     */
    private StepResult handleBoldTypeface(StyleInfo style, LayoutState state) {
        if (state.curChar.equals(BOLD_ON_TAG)) {
            style.paint.setTypeface(this.boldTypeface);
            state.boldOn = true;
            state.needsSave = true;
            return StepResult.CHAR_COMPLETE;
        }
        if (state.boldOn && state.curChar.equals(BOLD_OFF_TAG)) {
            state.boldOn = false;
            style.paint.setTypeface(this.normalTypeface);
            return StepResult.CHAR_COMPLETE;
        }
        if (!state.boldOn) {
            style.paint.setTypeface(this.normalTypeface);
        }
        else {
            style.paint.setTypeface(this.boldTypeface);
            state.needsSave = true;
        }
        return StepResult.CONTINUE;
    }

    /**
     * If drawGlyph refuses the character because it and the characters reserved after it won't
     * fit, charIndex steps back so it is retried at the top of the next column. Otherwise the
     * cursor moves down one cell or wraps, and PAGE_COMPLETE means no column was left.
     */
    private StepResult drawChar(Canvas canvas, StyleInfo style, LayoutState state) {
        if (!drawGlyph(canvas, state.curChar, state.cursor, style, state)) {
            state.charIndex--;
            return advanceCursor(state.cursor, this.baseStyle, 1.0F) ? StepResult.CHAR_COMPLETE : StepResult.PAGE_COMPLETE;
        }
        state.hasOverflow = false;
        if (!advanceVerticalState(state, style)) {
            state.pageFull = true;
            return StepResult.PAGE_COMPLETE;
        }
        return StepResult.CONTINUE;
    }
    
	/**
	 * BIG_ON doubles charSize to 2 * fontSize, so the column step becomes 4 * fontSize, and moves
	 * x left by fontSize to make room; if the cursor is already lower than one big cell, y moves
	 * down half a big cell. BIG_OFF restores single size. Other characters reset the size from
	 * bigOn because baseStyle is shared. Example: fontSize 40 gives charSize 80 and doubleSize 160
	 * while big.
	 */
	private StepResult handleSizeTag(StyleInfo style, LayoutState state) {
        if (state.curChar.equals(BIG_ON_TAG)) {
            state.cursor.x -= this.fontSize;
            style.paint.setTextSize(this.fontSize * 2.0F);
            style.charSize =  this.fontSize  * 2.0F;
            if (state.cursor.y > marginTop + style.charSize) {
                state.cursor.y += style.charSize / 2.0F ;
            }
            style.doubleSize = style.charSize * 2.0F;
            state.bigOn = true;
            state.needsSave = true;
            return StepResult.CHAR_COMPLETE;
        }
        if (state.curChar.equals(BIG_OFF_TAG)) {
            PointF p = state.cursor;
            // x moves back right only when it is left of the first column's position.
            if (p.x < pageWidth - baseStyle.doubleSize - marginRight) {
                p.x += this.fontSize;
			}
            style.paint.setTextSize(this.fontSize * 1.0F);
            style.charSize =  this.fontSize * 1.0F;
            style.doubleSize = style.charSize * 2;
            state.bigOn = false;
            return StepResult.CHAR_COMPLETE;
        }
        if (!state.bigOn) {
            style.paint.setTextSize(this.fontSize * 1.0F);
            style.charSize = this.fontSize * 1.0F;
            style.doubleSize = style.charSize * 2;
        }
        else {
            style.paint.setTextSize(this.fontSize * 2.0F);
            style.charSize =  this.fontSize * 2.0F;
            style.doubleSize = style.charSize * 2;
            state.needsSave = true;
        }
        return StepResult.CONTINUE;
    }

    /**
     * img tags become image markers around their src first, while the tags still exist. Style and
     * head blocks are then removed and the supported tags become markers; the ruby and rt patterns
     * are regular expressions, and the rest are literal replacements. Html.fromHtml renders the
     * remaining markup to text. Raw newlines, tabs and carriage returns are then deleted, so only
     * the newline markers produce line breaks, and trailing space is trimmed.
     */
    private String convertHtml(String text) {
        Matcher matcher = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>").matcher(text);
        // The matcher scans the original string, so replacing in text does not disturb it; each
        // match becomes IMAGE_START, the url, IMAGE_END.
        while (matcher.find()) {
            text = text.replace(matcher.group(0), IMAGE_START_TAG + matcher.group(1) + IMAGE_END_TAG);
        }

        StringBuilder builder = new StringBuilder();
        // Order matters: a closing rt directly followed by a closing ruby becomes one RT_END
        // before the single closing tags are handled. A lone closing rt then also opens the next
        // base with RUBY_START, and a lone closing ruby gets an empty RT_START RT_END. The
        // empty-paragraph case is replaced before the closing p and br rules.
        builder.append(trimTrailing(Html.fromHtml(text
                .replaceAll("<style([\\s\\S]+?)</style>", "")
                .replaceAll("<head([\\s\\S]+?)</head>", "")
                .replaceAll("<ruby*>", RUBY_START_TAG)
                .replaceAll("<rt*>", RT_START_TAG)
                .replace("</rt></ruby>", RT_END_TAG)
                .replace("</rt>", RT_END_TAG + RUBY_START_TAG)
                .replace("</ruby>", RT_START_TAG + RT_END_TAG)
                .replace("<span style=\"-webkit-text-combine:horizontal;\">", COMBINE_START_TAG)
                .replace("</span>", COMBINE_END_TAG)
                .replace("<div style=\"page-break-after:always;\"></div>", PAGE_BREAK_TAG)
                .replace("<p><br/></p>", NEWLINE_TAG)
                .replace("</p>", LINE_BREAK_TAG)
                .replace("</li>", NEWLINE_TAG)
                .replace("<br>", NEWLINE_TAG)
                .replace("<br/>", NEWLINE_TAG)
                .replace("<strong>", BOLD_ON_TAG)
                .replace("</strong>", BOLD_OFF_TAG)
                .replace("<big style=\"font-size:200%;\">", BIG_ON_TAG)
                .replace("</big>", BIG_OFF_TAG)).toString()
                .replace("\n", "")
                .replace("\t", "")
                .replace("\r", "")
                .replace(NEWLINE_TAG, "\n")));

        return builder.toString();
    }

    /**
     * A page-break marker at the first cell or on a still-blank page is consumed without effect,
     * so no empty page appears. Otherwise it ends the page, and since charIndex isn't stepped
     * back, the next page starts after it.
     */
    private StepResult handlePageBreak(LayoutState state) {
        if (state.curChar.equals(PAGE_BREAK_TAG)) {
            return (isAtLineStart(state) || state.hasOverflow) ? StepResult.CHAR_COMPLETE : StepResult.PAGE_COMPLETE;
        }
        return StepResult.CONTINUE;
    }

    /**
     * Draws one character at pos, or only checks it when drawing is off. Returns false without
     * drawing if the character plus reserved space won't fit above the bottom margin: headSpace
     * keeps a whole ruby base together and trailSpace keeps the following kinsoku run with it.
     * Neither is reserved at the top of a column, so a character there is always placed. Example:
     * pageHeight 1000, marginBottom 60, charSize 40 and two following kinsoku characters give
     * trailSpace 80, so a y above 860 is refused.
     */
    private boolean drawGlyph(Canvas canvas, String ch, PointF pos, StyleInfo style, LayoutState state) {
        boolean drawing = state.drawing;
        CharacterTable.CharStyle charStyle = CharacterTable.findStyle(ch);
        float spaceCorrection = 0.0F;
        boolean atLineStart = pos.y == (style.charSize + marginTop);
        // Combined characters are drawn upright with plain drawText, and those of fewer than two
        // bytes in the default charset also shift right by 0.2 charSize.
        if (state.inCombine) {
            if (ch.getBytes().length < 2) {
                spaceCorrection = 0.2F;
                charStyle = null;
            } else {
                charStyle = null;
            }
        }
        // Rotated single-byte characters are raised half a cell.
        if ((charStyle != null) && charStyle.angle == 90.0F && ch.getBytes().length < 2 && !state.inCombine) {
            pos.y -= style.charSize / 2.0F;
        }
        // A repeat of this listed character is pulled up 0.4 charSize so the pair joins.
        if (state.curChar.equals("\u2026") && state.prevChar.equals("\u2026")) {
            pos.y = (float) (pos.y - style.charSize * 0.4);
        }
        // pos is the cursor itself, so the truncation to whole pixels persists.
        pos.x = (int) pos.x;
        pos.y = (int) pos.y;
        float headSpace = 0.0F;
        // For a ruby base's first character, reserves room for the remaining base characters: a
        // 3-character base at charSize 40 reserves 80.
        if (state.rubyFirstChar && !atLineStart) {
            headSpace = (state.baseText.length() - 1) * this.baseStyle.charSize;
        }
        float trailSpace = 0.0F;
        if ((!isKinsokuChar(state.curChar) && !atLineStart && !style.isRuby)) {
            String following = peekFollowingChars(state.charIndex);
            if (!following.isEmpty()) {
                trailSpace = following.length() * this.baseStyle.charSize;
                // When the run is a single one of the four listed characters and pos.y is above
                // pageHeight minus (offsetY + 1) of its cells, it may hang: deferredChar is set
                // and nothing is reserved.
                if ((following.length() == 1) && "\u3001\u3002\uff0c\uff0e".indexOf(following.charAt(0)) > -1) {
                    CharacterTable.CharStyle followStyle = CharacterTable.findStyle("" + following.charAt(0));
                    if (followStyle != null && pos.y < pageHeight - (followStyle.offsetY + 1.0F) * style.charSize) {
                        state.deferredChar = true;
                        trailSpace = 0.0F;
                    }
                }
            }
        }
        // A refusal also cancels any hang just granted.
        if ((headSpace + trailSpace > 0.0F) && (pos.y > (pageHeight - marginBottom - headSpace) - trailSpace)) {
            state.deferredChar = false;
            return false;
        }
        // The counting pass stops here, after the fit check.
        if (!drawing) {
            return true;
        }
        if (charStyle == null) {
            canvas.drawText(ch, pos.x + style.charSize * spaceCorrection, pos.y, style.paint);
        }
        else {
            canvas.save();
            // CharStyle gives a mirror flag, a rotation about pos and offsets in cells; save and
            // restore keep the transform from reaching later glyphs.
            if (charStyle.vertical) {
                canvas.scale(-1.0F, 1.0F, pos.x, pos.y);
            }
            canvas.rotate(charStyle.angle, pos.x, pos.y);
            canvas.drawText(ch, pos.x + charStyle.offsetX * style.charSize, pos.y + style.charSize * charStyle.offsetY, style.paint);
            canvas.restore();
        }
        return true;
    }

    /**
     * Lays out one page starting at pageStarts[pageIndex] and draws it only if draw is true.
     * Returns the index of the last character processed, or -1 when the index is beyond pageStarts
     * or the page starts at the end of the text. Along the way it writes pageStarts[pageIndex + 1]
     * and, if needed, pageStates for the next page.
     */
    private int layoutPage(Canvas canvas, int pageIndex, boolean draw, ViewPagerPageView pgView) {
        if (this.pageStarts.length - pageIndex < 1) {
            return -1;
        }
        int startIndex = this.pageStarts[pageIndex];
        if (this.sourceText.length() - startIndex < 1) {
            // An empty page passes its start on, so the next page is empty too.
            this.pageStarts[pageIndex + 1] = startIndex;
            return -1;
        }
        LayoutState state = new LayoutState();
        // Every page starts at the first cell of the rightmost column.
        resetToLineStart(state.cursor);
        resetToLineStart(state.rubyCursor);
        LayoutState cachedState = this.pageStates.get(pageIndex);
        // Only open-tag fields come from the cached state; the cursor and other flags start fresh.
        if (cachedState != null) {
            state.combineBuffer = cachedState.combineBuffer;
            state.baseText = cachedState.baseText;
            state.rubyText = cachedState.rubyText;
            state.rubyActive = cachedState.rubyActive;
            state.hasBaseText = cachedState.hasBaseText;
            state.boldOn = cachedState.boldOn;
            state.bigOn = cachedState.bigOn;
            state.inImage = cachedState.inImage;
        }
        state.drawing = draw;
        // charIndex is a field of the state so handlers can step it back to retry a character.
        for (state.charIndex = startIndex; state.charIndex < this.sourceText.length(); state.charIndex++) {
            state.prevChar = state.curChar;
            state.curChar = "" + this.sourceText.charAt(state.charIndex);
            state.pageIndex = pageIndex;
            if (processChar(canvas, state, pgView) == StepResult.PAGE_COMPLETE) {
                break;
            }
        }
        if (this.pageStarts.length > pageIndex + 1) {
            // After a break, charIndex is the last consumed character. After running off the end
            // it equals the text length, so the next start is past the end and the next call
            // returns -1.
            this.pageStarts[pageIndex + 1] = state.charIndex + 1;
        }
        if (state.needsSave) {
            // Stored under the next page's key, where layoutPage later copies its open-tag fields.
            this.pageStates.put(pageIndex + 1, state);
        }
        // A page on which nothing was drawn is skipped.
        return state.hasOverflow ? layoutPage(canvas, pageIndex + 1, draw, pgView) : state.charIndex;
    }


    /**
     * Draws the combine buffer in one cell. With two characters, the first sits a quarter cell
     * left of the cursor and the second a half cell right of that. Three or more are drawn one
     * after another in a font of charSize / count, raised one small cell: charSize 40 and three
     * characters give size 13 and x steps of 13. The cursor is then put back and moved down one
     * cell.
     */
    private boolean drawCombined(Canvas canvas, LayoutState state, StyleInfo style) {
        String text = state.combineBuffer;
        PointF cursorX = state.cursor;
        float startX = cursorX.x;
        float startY = cursorX.y;
        StyleInfo adjustStyle = new StyleInfo((int) (style.charSize / text.length()));
        for (int i = 0; i < text.length(); i++) {
            if (text.length() == 2) {
                if (i == 0) {
                    state.cursor.x -= style.charSize / 4.0F;
                }
                if (i == 1) {
                    state.cursor.x += style.charSize / 2.0F;
                }
            }
            if (text.length() > 2) {
                cursorX.y = startY - adjustStyle.charSize;
                drawGlyph(canvas, "" + text.charAt(i), state.cursor, adjustStyle, state);
                cursorX.x += adjustStyle.charSize;
            }
            else {
                drawGlyph(canvas, "" + text.charAt(i), state.cursor, style, state);
            }
        }
        cursorX.x = startX;
        cursorX.y = startY;
        if (!advanceVerticalState(state, style)) {
            state.pageFull = true;
            return true;
        }
        return true;
    }

    /**
     * Draws ruby text down from rubyCursor, wrapping to new columns with the base column step. It
     * stops, marking the page full, when the cursor gets within one base cell of marginLeft or
     * advanceVertical finds no column; undrawn characters stay in rubyText. The stopping point
     * goes to imageCursor for computeRubyOrigin.
     */
    private boolean drawRubyLine(Canvas canvas, LayoutState state, StyleInfo style) {
        String text = state.rubyText;
        PointF pos = state.rubyCursor;
        int i = 0;
        for (i = 0; i < text.length(); i++) {
            if (pos.x < this.baseStyle.charSize + marginLeft) {
                // Stepping back makes substring(i + 1) keep this undrawn character; the later
                // breaks come after drawing, so that character is dropped.
                i--;
                state.pageFull = true;
                break;
            }
            drawGlyph(canvas, "" + text.charAt(i), pos, style, state);
            if (!advanceVertical(pos, style)) {
                state.pageFull = true;
                break;
            }
            if (pos.x < this.baseStyle.charSize + marginLeft) {
                state.pageFull = true;
                break;
            }
        }
        if (i < text.length()) {
            state.rubyText = state.rubyText.substring(i + 1);
        }
        else {
            state.rubyText = "";
        }
        state.imageCursor.x = pos.x;
        state.imageCursor.y = pos.y;
        return true;
    }

    /**
     * Draws the base text down the column. Only the first character is checked against the reserve
     * for the whole word; if it is refused, nothing is drawn, the cursor moves to the next column,
     * and false is returned with the base text kept. Later characters are drawn without a check,
     * and whatever wasn't drawn when the page fills stays in baseText.
     */
    private boolean drawBaseLine(Canvas canvas, LayoutState state, StyleInfo style) {
        String text = state.baseText;
        int i = 0;
        boolean result = true;
        PointF pos = state.cursor;
        for (i = 0; i < text.length(); i++) {
            if (i == 0) {
                state.rubyFirstChar = true;
                result = drawGlyph(canvas, "" + text.charAt(i), pos, style, state);
                state.rubyFirstChar = false;
                if (!result) {
                    i--;
                    if (!advanceCursor(state.cursor, style, 1.0F)) {
                        state.pageFull = true;
                    }
                    break;
                }
            }
            else {
                drawGlyph(canvas, "" + text.charAt(i), pos, style, state);
            }
            if (!advanceVerticalState(state, style)) {
                state.pageFull = true;
                break;
            }
        }
        if (i < text.length()) {
            state.baseText = state.baseText.substring(i + 1);
        }
        else {
            state.baseText = "";
        }
        return result;
    }

    private PointF copyPoint(PointF source) {
        PointF result = new PointF();
        result.x = source.x;
        result.y = source.y;
        return result;
    }

    /**
     * Places the ruby one base cell right of where the base began and one ruby cell above it. If
     * the cursor ended lower than the origin, the ruby moves up by half of its length minus the
     * base's length. Example: a base of 2 at 40 spans 80 and a ruby of 6 at 20 spans 120, so it
     * moves up 20; a shorter ruby moves down. y is then kept no higher than marginTop or the end
     * of the previous ruby.
     */
    private PointF computeRubyOrigin(LayoutState state) {
        PointF result = new PointF();
        result.x = state.rubyOrigin.x + this.baseStyle.charSize;
        result.y = state.rubyOrigin.y - this.rubyStyle.charSize;
        // The previous ruby's end counts only in the same column.
        if (state.imageCursor.x != 0.0F && result.x != state.imageCursor.x) {
            state.imageCursor.y = 0.0F;
        }
        if (state.cursor.y > state.rubyOrigin.y) {
            float rubySpan = (state.rubyText.length() * this.rubyStyle.charSize) - (state.cursor.y - state.rubyOrigin.y);
            result.y = (float) (result.y - rubySpan * 0.5);
        }
        result.y = Math.max(Math.max(result.y, marginTop), state.imageCursor.y);
        return result;
    }

    /**
     * Characters between combine markers are buffered and drawn as one cell at the end marker; an
     * end marker outside a combine is dropped.
     */
    private StepResult handleCombine(Canvas canvas, LayoutState state) {
        if (state.curChar.equals(COMBINE_START_TAG)) {
            state.inCombine = true;
            state.combineBuffer = "";
            return StepResult.CHAR_COMPLETE;
        }
        if (state.curChar.equals(COMBINE_END_TAG)) {
            if (state.inCombine) {
                drawCombined(canvas, state, this.baseStyle);
                state.inCombine = false;
                if (!StringUtils.isNullOrEmpty(state.combineBuffer.trim())) {
                    state.hasOverflow = false;
                }
                state.combineBuffer = "";
                return state.pageFull ? StepResult.PAGE_COMPLETE : StepResult.CHAR_COMPLETE;
            }
            return StepResult.CHAR_COMPLETE;
        }
        if (state.inCombine) {
            state.combineBuffer = state.combineBuffer + state.curChar;
            return StepResult.CHAR_COMPLETE;
        }
        return StepResult.CONTINUE;
    }

    /**
     * An image gets its own page. Its start marker on a page that already has content ends the
     * page; the marker is consumed and inImage is saved, so the next page starts on the URL and
     * keeps collecting it. The URL is buffered until the end marker, recorded for the page and
     * loaded when drawing, and the page ends there.
     */
    private StepResult handleImage(LayoutState state, ViewPagerPageView pgView) {
        if (state.curChar.equals(IMAGE_START_TAG)) {
            state.inImage = true;
            // At the first cell nothing needs carrying over, since the URL is collected on this
            // page.
            if (isAtLineStart(state)) {
                return StepResult.CHAR_COMPLETE;
            }
            state.needsSave = true;
            return state.hasOverflow ? StepResult.CHAR_COMPLETE : StepResult.PAGE_COMPLETE;
        }
        if (state.curChar.equals(IMAGE_END_TAG)) {
            String url = state.combineBuffer;
            state.combineBuffer = "";
            state.inImage = false;
            this.imageUrls.put(state.pageIndex, url);
            if (state.drawing) {
                loadImage(url, pgView);
            }
            state.hasOverflow = false;
            return StepResult.PAGE_COMPLETE;
        }
        if (state.inImage) {
            state.combineBuffer = state.combineBuffer + state.curChar;
            return StepResult.CHAR_COMPLETE;
        }
        return StepResult.CONTINUE;
    }

    private void resetToLineStart(PointF pos) {
        pos.x = this.pageWidth - this.baseStyle.doubleSize - marginRight;
        pos.y = marginTop + this.baseStyle.charSize;
    }

    /**
     * True when the first character is in the listed set; drawGlyph and peekFollowingChars keep
     * such characters with the one before them. Null or empty gives false.
     */
    private boolean isKinsokuChar(String ch) {
        if (ch == null || ch.isEmpty()) {
            return false;
        }
        String kinsoku = "\u3002\u3001\u300d\u300f)\uff09]\uff3d}\uff5d\u3009\u3011\u3015\uff0c\uff0e.,?!\uff01\uff1f\u2500\u3041\u3043\u3045\u3047\u3049\u3063\u3083\u3085\u3087\u30a1\u30a3\u30a5\u30a7\u30a9\u30c3\u30e3\u30e5\u30e7\uff5e\u301c";
        return kinsoku.indexOf(ch.charAt(0)) > -1;
    }

    /**
     * Exact float comparison with the position that resetToLineStart sets.
     */
    private boolean isAtLineStart(LayoutState state) {
        return state.cursor.x == this.pageWidth - this.baseStyle.doubleSize - marginRight && state.cursor.y == this.baseStyle.charSize + marginTop;
    }

    /**
     * Shows the page's progress bar only when the image isn't cached. Volley's ImageLoader may
     * first call onResponse at once with no bitmap; the bar then stays up until a bitmap or an
     * error arrives. Exceptions from the view are logged, not thrown.
     */
    private void loadImage(String url, final ViewPagerPageView pageView) {
        if (url == null) {
            return;
        }
        if (!ZenterexApi.getInstance().hasCachedBitmap(url)) {
            pageView.progressBar.setVisibility(View.VISIBLE);
        }
        ZenterexApi.getInstance().getImage(url, new ImageLoader.ImageListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    pageView.progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean immediate) {
                try {
                    if (response.getBitmap() != null) {
                        pageView.setImageBitmap(response.getBitmap());
                        pageView.progressBar.setVisibility(View.GONE);
                    } else if (!immediate) {
                        pageView.progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }
        });
    }

    /**
     * Moves down one cell, or starts a new column if the next cell would pass the bottom margin;
     * false means no column is left. Ruby uses this and so never hangs.
     */
    private boolean advanceVertical(PointF pos, StyleInfo type) {
        if (pos.y + type.charSize > pageHeight - marginBottom) {
            return advanceCursor(pos, type, 1.0F);
        }
        pos.y += type.charSize;
        return true;
    }

    /**
     * Like advanceVertical for the main cursor, but when deferredChar is set the cursor may go one
     * cell past the bottom margin so the next character hangs there, and the flag is cleared.
     * Example: pageHeight 1000, marginBottom 60, charSize 40 and y 920 give 960, past 940, so a
     * new column normally starts; with the flag set, y becomes 960.
     */
    private boolean advanceVerticalState(LayoutState state, StyleInfo type) {
        PointF p = state.cursor;
        if (p.y + type.charSize > pageHeight - marginBottom && !state.deferredChar) {
            return advanceWithDeferred(state, type, 1.0F);
        }
        p.y += type.charSize;
        state.deferredChar = false;
        return true;
    }

    /**
     * Null for pages without an image or not yet laid out.
     */
    String getImageUrl(int pageIndex) {
        return this.imageUrls.get(pageIndex);
    }

    /**
     * Rebuilds both styles. Ruby is half size but keeps the base column step so its columns line
     * up. The margins grow with the font, and the caches are cleared, so pages must be counted
     * again.
     */
    public void applyFontSize(int size) {
        this.fontSize = size;
        this.baseStyle = new StyleInfo(size);
        this.rubyStyle = new StyleInfo(size / 2);
        this.rubyStyle.isRuby = true;
        this.rubyStyle.doubleSize = this.baseStyle.doubleSize;
        this.marginTop = DisplayUtils.intDpToPixels(20) + this.fontSize;
        this.marginBottom = DisplayUtils.intDpToPixels(20) + this.fontSize;
        this.marginLeft = DisplayUtils.intDpToPixels(20);
        this.marginRight = DisplayUtils.intDpToPixels(20);
        resetCaches();
    }

    /**
     * Lays out every page from 1 without drawing, counts them and returns the page containing
     * charIndex, which is the first page n whose next page starts after charIndex. Example: starts
     * 0, 300 and 620 with charIndex 450 give page 2. At or past the last page's start it returns
     * the last page, and on an exception it returns 1.
     */
    public int getPageForTextIndex(int charIndex) {
        try {
            int totalPages = 1;
            int result = layoutPage(null, totalPages, false, null);
            boolean found = false;
            int lastPage = 0;
            while (result > -1) {
                if (!found && charIndex < getPageStart(totalPages)) {
                    found = true;
                    lastPage = totalPages - 1;
                }
                totalPages++;
                result = layoutPage(null, totalPages, false, null);
            }
            // The call that returned -1 was one past the last page.
            this.pageCount = totalPages - 1;
            if (!found) {
                lastPage = this.pageCount;
            }
            onPagesCounted(this.pageCount);
            return lastPage;
        } catch (Exception e) {
            LogUtil.logException(e);
            return 1;
        }
    }

    /**
     * Relies on the pageStarts and pageStates entries for this page from an earlier in-order pass;
     * exceptions are logged.
     */
    void drawPage(Canvas canvas, int pageIndex, ViewPagerPageView pgView) {
        try {
            layoutPage(canvas, pageIndex, true, pgView);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public int getPageStart(int pageIndex) {
        return this.pageStarts[pageIndex];
    }

    /**
     * Returns -1 until getPageForTextIndex has counted the pages.
     */
    protected int getPageCount() {
        return pageCount;
    }

    public boolean hasImage(int pageIndex) {
        return this.imageUrls.get(pageIndex) != null;
    }

    /**
     * Reloads the page's recorded image; loadImage does nothing for a page without one.
     */
    void loadPageImage(int pageIndex, final ViewPagerPageView pageView) {
        try {
            loadImage(this.imageUrls.get(pageIndex), pageView);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }
}
