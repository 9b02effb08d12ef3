package jp.seltarel.zenterex.kotlin.view

/**
 * ViewPagerWrapper内で利用
 */
class PageBounds(val left: Int, val top: Int, val right: Int, val bottom: Int)
