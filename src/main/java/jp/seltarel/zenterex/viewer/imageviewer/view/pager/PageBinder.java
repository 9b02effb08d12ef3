package jp.seltarel.zenterex.viewer.imageviewer.view.pager;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import jp.seltarel.zenterex.vo.product.PageImage;

import ob.l_2;
import ob.m_2;

/**
 * 一枚の絵を表示する箱たち
 *
 */
public interface PageBinder {
	/**
	 * pageimageを更新する
	 * @param page
	 */
	void bindPage(@m_2 ImageView pageImage, @m_2 ProgressBar progressBar, int width, @m_2 PageImage page);

	/**
	 * Viewを返す
	 * @return
	 */
	@l_2
	View getPageView();

	/**
	 * Returned separately from the page view, for the loading state.
	 */
	@l_2
	View getLoadingView();

}
