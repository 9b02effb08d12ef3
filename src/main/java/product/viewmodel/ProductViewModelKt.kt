/*
 * These extension functions turn a ProductVO and its list position into an M or XL display model.
 * Both keep the source object and copy its title and new/up icon flags. The M variant also works
 * out a subtitle, its color and a movie-icon flag from the campaign text, the genre tag name and
 * the campaign state.
 */
package product.viewmodel

import androidx.annotation.ColorRes
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.vo.product.ProductVO

fun ProductVO.toMViewModel(position: Int): ProductViewModel {
    val productSize = ProductViewModel.ProductSize.M
    return ProductViewModel.ProductMViewModel(
        subTitle = resolveSubTitle(),
        subTitleColorRes = resolveSubTitleColorRes(),
        visibleMovieIcon = isVisibleMovieIcon(),
        productVO = this,
        position = position,
        title = title,
        visibleNewIcon = isVisibleNewIcon(),
        visibleUpIcon = isVisibleUpIcon(),
    )
}

fun ProductVO.toXLViewModel(position: Int): ProductViewModel {
    val productSize = ProductViewModel.ProductSize.XL
    return ProductViewModel.ProductXLViewModel(
        productVO = this,
        position = position,
        title = title,
        visibleNewIcon = isVisibleNewIcon(),
        visibleUpIcon = isVisibleUpIcon(),
    )
}


@ColorRes
private fun ProductVO.resolveSubTitleColorRes(): Int {
    // The color follows the same campaign-text test as the subtitle, so a campaign subtitle is
    // red; with no campaign text the result is gray, even when the subtitle ends up null.
    return if (!campaignText.isNullOrEmpty()) {
        R.color.app_font_color_red_4c
    } else {
        R.color.app_font_color_light_gray_a6
    }
}

// Campaign text takes precedence over the genre tag name.
private fun ProductVO.resolveSubTitle(): String? {
    return if (!campaignText.isNullOrEmpty()) {
        campaignText
    } else if (!genreTagName.isNullOrEmpty()) {
        genreTagName
    } else {
        null
    }
}

/**
 * True only when campaign text exists but isOnCampaign is false: isOnCampaign=false with
 * campaignText "x" gives true, and isOnCampaign=true gives false.
 */
fun ProductVO.isVisibleMovieIcon(): Boolean {
    return (!isOnCampaign && !campaignText.isNullOrEmpty())
}

fun ProductVO.isVisibleNewIcon(): Boolean {
    return newMarkTypeValue == ProductVO.NewMarkType.NEW
}

/**
 * An open, running product shows the up icon whatever its mark type, so NEW and up can both be
 * true at once.
 */
fun ProductVO.isVisibleUpIcon(): Boolean {
    return newMarkTypeValue == ProductVO.NewMarkType.UP ||
            isOpenAndRunning
}
