/*
 * Html.TagHandler that turns custom tags into spans: size_N into absolute text size, strike into
 * strikethrough and alpha_color_HEX into text color. Opening tags record their start offset in the
 * output, and a span is set when the matching close tag arrives. Size and color tags are queued,
 * so nested tags are applied together once the outermost one closes. Every failure inside a tag is
 * caught and logged without stopping the parse.
 */
package jp.seltarel.zenterex.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import java.util.LinkedList;

import jp.seltarel.zenterex.util.DisplayUtils;
import jp.seltarel.zenterex.util.LogUtil;

import org.xml.sax.XMLReader;

/**
 要件に応じてcustom tagの処理を追加して使うクラス
 <size_xx>text</size_xx>文字のサイズを変更する
 <strike>text</strike>計り線を表示する
 */
public class SizeAndStrikeTagHandler implements Html.TagHandler{

    private static final String SIZE_TAG_PREFIX = "size_";
    private static final String STRIKE_TAG = "strike";
  
    /**
     * When true, size numbers are used as pixels. When false, they go through
     * DisplayUtils.intDpToPixels first.
     */
    private boolean usePx = false;
    private LinkedList<Integer> sizeStarts = new LinkedList<>();
    private LinkedList<Integer> sizeEnds = new LinkedList<>();
    private LinkedList<Integer> sizeValues = new LinkedList<>();

    private int strikeStart = 0;
    
    private LinkedList<Integer> alphaStarts = new LinkedList<>();
    private LinkedList<Integer> alphaEnds = new LinkedList<>();
    private LinkedList<String>  alphaColors = new LinkedList<>();

    private static final String ALPHA_COLOR_TAG_PREFIX = "alpha_color_";

    private void applyScaledSizeSpans(Editable output) {
        while (sizeStarts.size() > 0) {
            // Pairs the first start and value with the last end, matching nested tags from the
            // outside in. For <size_20>a<size_10>b</size_10>c</size_20> this sets size 20 over 0–3
            // and then size 10 over 1–2.
            output.setSpan(new AbsoluteSizeSpan(DisplayUtils.intDpToPixels(sizeValues.pollFirst())), sizeStarts.pollFirst(), sizeEnds.pollLast(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void applySizeSpans(Editable output) {
        while (sizeStarts.size() > 0) {
            output.setSpan(new AbsoluteSizeSpan(sizeValues.pollFirst()), sizeStarts.pollFirst(), sizeEnds.pollLast(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        
        try{
            if(tag.toLowerCase().startsWith(SIZE_TAG_PREFIX)){
                
                if (opening) {
                    // A non-numeric size throws before anything is queued, so starts and values
                    // stay the same length.
                    sizeValues.add(Integer.valueOf(tag.replaceAll(SIZE_TAG_PREFIX,"")));
                    sizeStarts.add(output.length());
                } else {
                    // A close tag with a size that is not a number throws too, so it adds no end.
                    Integer.parseInt(tag.replaceAll(SIZE_TAG_PREFIX,""));
                    sizeEnds.add(output.length());
                    // Spans are set only when every open size tag has closed; sibling tags each
                    // flush on their own close.
                    if(sizeStarts.size() == sizeEnds.size()){
                        //Save many levels of the tag
                        if(usePx) {
                            applySizeSpans(output);
                        }else{
                            applyScaledSizeSpans(output);
                        }
                    }
                }    
                
            } else if(tag.toLowerCase().equals(STRIKE_TAG)){
                if (opening) {
                    strikeStart = output.length();
                } else {
                    // Only one strike start is kept, so an inner strike tag moves the start used
                    // by the outer one. The start resets to 0 afterward.
                    output.setSpan(new StrikethroughSpan(), strikeStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    strikeStart = 0;
                }
                
            } else if(tag.toLowerCase().startsWith(ALPHA_COLOR_TAG_PREFIX)){
                if (opening) {
                    alphaStarts.add(output.length());
                    alphaColors.add(tag.replaceAll(ALPHA_COLOR_TAG_PREFIX,""));
                } else {
                    alphaEnds.add(output.length());
                    if(alphaStarts.size() == alphaEnds.size()){
                        //Save many levels of the tag
                        while(!alphaStarts.isEmpty() && !alphaColors.isEmpty()){
                            // The color text gets a leading "#", so alpha_color_80FF0000 parses as
                            // red with alpha 80 first.
                            output.setSpan(new ForegroundColorSpan(Color.parseColor("#" + alphaColors.pollFirst())),
                                    alphaStarts.pollFirst(), alphaEnds.pollLast(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }

            }
        }catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public SizeAndStrikeTagHandler(){
        this.usePx = false;
    }
    
    public SizeAndStrikeTagHandler(boolean usePx) {
        this.usePx = usePx;
    }
}
