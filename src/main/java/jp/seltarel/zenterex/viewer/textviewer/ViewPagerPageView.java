package jp.seltarel.zenterex.viewer.textviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.util.LogUtil;

/**
 * A view to show a page on the ViewPager.
 * The view asks its loading to a containing book and updates when it succeeds.
 *
 *
 */
public class ViewPagerPageView extends ImageView{
    ViewGroup parentLayout;
    TextPageLayout book;
    /**
     * Starts at 1, as in bind.
     */
    int pageNo;

    ProgressBar progressBar;

    boolean drawn = false;

    /**
     * Binds the view to a page of the book and requests its image.
     * @param parentLayout Parent layout holding the progress view.
     * @param book TextPageLayout object.
     * @param pageNo Page index that starts with 1.
     */
    public void bind(ViewGroup parentLayout, TextPageLayout book, int pageNo){
        this.parentLayout = parentLayout;
        this.pageNo = pageNo;
        this.book = book;
        // findViewById returns null when parentLayout has no view with this id.
        this.progressBar = (ProgressBar)parentLayout.findViewById(R.id.progress_view);
        book.loadPageImage(pageNo, this);
    }

    public ViewPagerPageView(Context context) {
        super(context);
    }

    public ViewPagerPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An overridden draw callback.
     * Once the page has an image and has been drawn, draws the image normally;
     * otherwise lets the book draw the page.
     * @param canvas Canvas.
     */
    @Override
    public synchronized void onDraw(Canvas canvas) {
        // bind must run before the first draw, since this reads book.
        if (book.getImageUrl(pageNo) != null && drawn) {
            try {
                super.onDraw(canvas);
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        } else {
            // On the first draw of page 1, the canvas size is stored on the book before
            // getPageForTextIndex(1) and drawPage run.
            if(pageNo == 1 && !drawn){
                book.pageWidth = canvas.getWidth();
                book.pageHeight = canvas.getHeight();
                book.getPageForTextIndex(1);
            }

            book.drawPage(canvas, pageNo, this);
            // After the book has drawn once, later draws use the ImageView's own image if the book
            // has a URL for this page.
            drawn = true;
        }
    }
}
