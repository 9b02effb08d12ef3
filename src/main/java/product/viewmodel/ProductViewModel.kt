/*
 * Two display models for product list items share one sealed parent, so callers can switch over
 * them exhaustively; the M variant carries everything XL does plus a subtitle, its color resource
 * and a movie-icon flag.
 */
package product.viewmodel

import androidx.annotation.ColorRes
import jp.seltarel.zenterex.vo.product.ProductVO

sealed class ProductViewModel {

    enum class ProductSize {
        XL,
        M,
    }

    data class ProductXLViewModel(
        val productVO: ProductVO,
        val position: Int,
        val title: String,
        val visibleNewIcon: Boolean,
        val visibleUpIcon: Boolean,
    ) : ProductViewModel()

    /**
     * The subtitle may be null while its color resource is set.
     */
    data class ProductMViewModel(
        val subTitle: String?,
        @ColorRes val subTitleColorRes: Int?,
        val visibleMovieIcon: Boolean,
        val productVO: ProductVO,
        val position: Int,
        val title: String,
        val visibleNewIcon: Boolean,
        val visibleUpIcon: Boolean,
    ) : ProductViewModel()
}
