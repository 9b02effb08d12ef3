/*
 * A holder of one page's views: bindPage fills an optional image view and progress bar for a width
 * and a page, and the getters return non-null page and loading views.
 */
package jp.seltarel.zenterex.viewer.imageviewer.view.pager;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import jp.seltarel.zenterex.vo.product.PageImage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 一枚の絵を表示する箱たち
 *
 */
public interface PageBinder {
	/**
	 * pageimageを更新する
	 * @param page
	 */
	void bindPage(@Nullable ImageView pageImage, @Nullable ProgressBar progressBar, int width, @Nullable PageImage page);

	/**
	 * Viewを返す
	 * @return
	 */
	@NonNull
	View getPageView();

	@NonNull
	View getLoadingView();

}
