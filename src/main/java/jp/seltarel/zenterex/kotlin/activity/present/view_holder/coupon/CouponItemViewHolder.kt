/*
 * Draws one coupon row. bind picks a pink or gray style from the coupon type and fills the text
 * fields and the row click. It then applies the style, the special badge, the discount digits and
 * the thumbnail, in that order. The discount is drawn as one drawable per decimal digit taken from
 * digitResIds. The thumbnail is either a single target image or up to four product thumbnails
 * built through bindProductList and bindProduct. Visibilities are reset before being set because a
 * recycled holder keeps the previous row's state.
 */
package jp.seltarel.zenterex.kotlin.activity.present.view_holder.coupon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import user.coupon.ProductData
import user.coupon.UserCoupon
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.PresentListCouponItemBinding
import jp.seltarel.zenterex.databinding.ProductThumbnailBinding
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.util.ProductListItemState
import jp.seltarel.zenterex.kotlin.view.common.product.view.BandBadgeImageLayout
import jp.seltarel.zenterex.kotlin.view.common.product.view.BmBadgeImageLayout
import jp.seltarel.zenterex.kotlin.view.common.product.view.ExclusiveBadgeImageLayout
import jp.seltarel.zenterex.kotlin.view.common.product.view.ExtraBadgeImageView
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil

/**
 * プレゼントホーム画面　クーポン一覧のリストアイテム
 */
class CouponItemViewHolder (
        viewGroup: ViewGroup,
        private val itemCount: Int,
        private val binding: PresentListCouponItemBinding = PresentListCouponItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false),
) : RecyclerView.ViewHolder(binding.root) {
    enum class BackgroundStyle {
        DEFAULT_GRAY,
        SPECIAL_PING,
    }

    /**
     * バックグラウンドスタイルを取得する
     * クーポン種別がスペシャルクーポンと初回購入クーポンのときはスペシャルピングバックグランドになる
     */
    private fun resolveStyle(coupon: UserCoupon) : BackgroundStyle = when (coupon.getCouponType()) {
        // Both ALL and FIRST_PURCHASE coupons get the pink look, and every other type falls back
        // to gray.
        UserCoupon.CouponType.ALL -> BackgroundStyle.SPECIAL_PING
        UserCoupon.CouponType.FIRST_PURCHASE -> BackgroundStyle.SPECIAL_PING
        else -> BackgroundStyle.DEFAULT_GRAY
    }

    /**
     * Indexed by digit value, so digitResIds[7] is the drawable for 7, and the entries must stay
     * in order from 0 to 9.
     */
    private val digitResIds: ArrayList<Int> = arrayListOf(
            R.drawable.img_coupon_num_0,
            R.drawable.img_coupon_num_1,
            R.drawable.img_coupon_num_2,
            R.drawable.img_coupon_num_3,
            R.drawable.img_coupon_num_4,
            R.drawable.img_coupon_num_5,
            R.drawable.img_coupon_num_6,
            R.drawable.img_coupon_num_7,
            R.drawable.img_coupon_num_8,
            R.drawable.img_coupon_num_9,
    )

    ///// region: プライベートメソッド /////
    /**
     * 商品情報の表示
     * @param layout - 商品情報表示レイアウト
     * @param product - 商品情報
     * @param showBadges - バッジを表示するか
     */
    private fun bindProduct(layout: ProductThumbnailBinding, product: ProductData, showBadges: Boolean) {
        // Shown here without a condition because the callers hide every product slot first and
        // only reveal the ones they fill.
        layout.root.visibility = View.VISIBLE

        // スキームでの画面遷移
        layout.root.setOnSafeClickListener {
            // スキームでの画面遷移
            val intent = IntentManager.schemeUriIntent(context, product.scheme)
            // Navigation happens only when the scheme yields an intent, but the analytics event
            // below is logged either way.
            if (intent != null) {
                context.startActivity(intent)
            }

            FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.CLK_PRESENT,
                    hashMapOf(FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to "PRESENT_HOME-" + resources.getString(R.string.fga_element_present_coupon))
            )
        }

        // APIから取得したデータをUI描画用データに変換
        val pli = ProductListItemState(product)

        layout.productImage.apply {
            // 商品一覧の特性上使用しないのですべてNONEに
            bmImageType = BmBadgeImageLayout.ImageType.NONE
            // Set along with the other unused badge fields on each binding, so no value left by a
            // previous product remains on a reused thumbnail.
            waitFreePeriodTime = 0
            extraBadgeImageType = ExtraBadgeImageView.ExtraBadgeType.NONE

            // 取得したデータからUIに反映
            exclusiveImageType = if (showBadges) pli.exclusiveBadge else ExclusiveBadgeImageLayout.ImageType.NONE
            bandImageType = if (showBadges) pli.bandBadge else BandBadgeImageLayout.ImageType.NONE
            thumbnailUrl = pli.thumbnailUrl
        }
    }

    ///// region: bind系 /////
    /**
     * スペシャルクーポンバッジ　を表示
     * @param badgeType - バッジ
     */
    private fun bindBadge(badgeType: UserCoupon.BadgeType) {
        // The visibility is set in both branches so that a recycled row which showed the badge
        // hides it for a normal coupon.
        if (badgeType == UserCoupon.BadgeType.SPECIAL) {
            binding.specialCouponBadge.visibility = View.VISIBLE
        }else {
            binding.specialCouponBadge.visibility = View.GONE
        }
    }

    private fun applyStyle(style: BackgroundStyle) {
        // region: 背景 /////
        val background = binding.couponBaseLayout
        // Each of the three when blocks covers both enum values, so every call replaces the
        // background, divider and remain-count box together.
        when(style) {
            BackgroundStyle.DEFAULT_GRAY -> background.setBackgroundResource(R.drawable.coupon_default_bg)
            BackgroundStyle.SPECIAL_PING -> background.setBackgroundResource(R.drawable.coupon_special_bg) // バックグラウンド：スペシャルクーポンピンクスタイル

        }

        // 残り本数表示，有効期限表示の上のライン
        val divider = binding.lineDivider
        when(style) {
            BackgroundStyle.DEFAULT_GRAY -> divider.setImageResource(R.drawable.coupon_divider_gray)
            BackgroundStyle.SPECIAL_PING -> divider.setImageResource(R.drawable.coupon_divider_pink)

        }

        // 残り本数表示
        val remain = binding.remainCountText
        when(style) {
            BackgroundStyle.DEFAULT_GRAY -> remain.setBackgroundResource(R.drawable.shape_box_coupon_gray)
            BackgroundStyle.SPECIAL_PING -> remain.setBackgroundResource(R.drawable.shape_box_coupon_white)

        }

        // endregion: 背景 ////
    }

    /**
     * クーポン対象商品のイメージ画像かクーポン対象商品の画像を表示
     * 対応イメージ画像のURLがない場合は対象商品の画像を表示
     * 対応する商品の画像がないときは, 商品画像を非表示
     */
    private fun bindThumbnail(coupon: UserCoupon) {
        // 再利用されたViewHolderを初期化
        binding.singleProductLayout.root.visibility = View.GONE
        binding.multiProductLayout.visibility = View.GONE
        binding.targetImagePath.visibility = View.GONE

        // The image path takes priority over the product list: when targetImgPath is non-empty,
        // the products are not drawn even if some are present.
        if (coupon.targetImgPath.isNotEmpty()) {
            // 単一商品または複数の商品の画像を表示
            loadThumbnailImage(coupon.getTargetImagePath())
        } else {
            // An empty product list leaves all three thumbnail views hidden, so the row shows no
            // image.
            if (coupon.productList.isNotEmpty()) {
                // イメージ画像がない場合は対象商品の画像を表示
                bindProductList(coupon.productList)
            } else {
                // 商品画像がない場合は非表示
                binding.targetImagePath.visibility = View.GONE
            }
        }
    }

    /**
     * クーポン割引率を表示
     * 桁数に応じて各桁の数字画像を表示する
     * @param discountPercent - 割引率
     */
    private fun bindDiscount(discountPercent: Int) {
        try {
            // The layout is chosen from the decimal length: 7 shows one digit view, 25 shows both,
            // and 100 or more hides both.
            when (discountPercent.toString().length) {
                1 -> {// 1桁の場合は1桁目のViewを表示
                    binding.couponDiscountImageFirstDigit.visibility = View.VISIBLE
                    binding.couponDiscountImageSecondDigit.visibility = View.GONE
                }
                2 -> {// 2桁の場合は両方のViewを表示
                    binding.couponDiscountImageFirstDigit.visibility = View.VISIBLE
                    binding.couponDiscountImageSecondDigit.visibility = View.VISIBLE
                }
                else -> {// デフォルトの場合は両方のViewを非表示
                    binding.couponDiscountImageFirstDigit.visibility = View.GONE
                    binding.couponDiscountImageSecondDigit.visibility = View.GONE
                }
            }
            // 各桁の数字に対応する画像リソースを設定
            for ((index, imageView) in arrayOf(binding.couponDiscountImageFirstDigit, binding.couponDiscountImageSecondDigit).withIndex()) {
                // Each view gets the digit at its own index, so for 25 the first view shows
                // digitResIds[2] and the second shows digitResIds[5]. For a one-digit value the
                // second view is skipped and stays hidden. With three or more digits the first two
                // digits are still set, although both views are hidden.
                if (discountPercent.toString().length > index) {
                    try {
                        // A character that is not a digit, such as the minus sign in -5, throws on
                        // toInt, and the catch below hides only that view. For -5, only the 5
                        // shows, in the second view.
                        val digitResId = digitResIds[discountPercent.toString()[index].toString().toInt()]
                        imageView.setImageResource(digitResId)
                    } catch (e: java.lang.Exception) {
                        LogUtil.logException(e)
                        imageView.visibility = View.GONE
                    }
                }
            }
        }catch (e : java.lang.Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * 商品の画像を表示
     * 商品情報の数に応じてレイアウトを切り替える
     */
    private fun bindProductList(list: ArrayList<ProductData>) {
        try {
            //region :画像の初期化  //設定されている画像がある場合ほかのレイアウトの画像と重複しないようにすべての商品画像を非表示にする
            val singleProductLayout = binding.singleProductLayout
            val multiProductLayout  = binding.multiProductLayout
            // Both layouts are hidden first so that a recycled row which used the other layout
            // shows no stale products. An empty list returns with both layouts still hidden.
            singleProductLayout.root.visibility = View.GONE
            multiProductLayout.visibility = View.GONE
            // endregion: //
            if (list.isEmpty()) return

            // A single product uses the large layout with badges, while two or more switch to the
            // grid without badges.
            if (list.size  == 1) { // 商品が１つの場合
                bindProduct(singleProductLayout, list[0], true)
            } else {
                 // 商品が複数の場合
                multiProductLayout.visibility = View.VISIBLE
                // There are four fixed grid slots: a list of 3 fills slots 1 to 3 and leaves slot
                // 4 hidden, and a list of 6 shows only the first four products.
                val productImageViews = listOf(binding.multiProductLayout1, binding.multiProductLayout2, binding.multiProductLayout3, binding.multiProductLayout4)
                // すべての商品を一度非表示にする（再利用）
                productImageViews.forEach { it.root.visibility = View.GONE }

                for ((i, product) in list.withIndex()) {
                    // 商品が4つ以上の場合はそれ以降の画像を表示しない
                    if (i >= 4) { break }
                    // 各商品の画像を所定の場所に設置
                    bindProduct(productImageViews[i], product, false)
                }
            }
        }catch (e: java.lang.Exception) {
            // Any failure while binding products is logged, leaving the row partly bound rather
            // than stopping the list.
            LogUtil.logException(e)
        }
    }

    /**
     * イメージ画像を読み込みViewに設定
     * @param url: イメージ画像のURL
     */
    private fun loadThumbnailImage(url: String) {
        //　イメージ画像のURLがある場合画像を取得
        binding.targetImagePath.visibility = View.VISIBLE
        // Loading goes through the shared ZenterexApi instance, which draws the image straight
        // into targetImagePath.
        ZenterexApi.getInstance().loadImageOptionalAnimation(url, binding.targetImagePath, true)
    }
    ///// endregion: bind系 /////

    ///// endregion: プライベートメソッド /////

    /**
     * データのバインド
     */
    fun bind(data: UserCoupon, position: Int) {
        //　region: 利用可能期間中のクーポンリスト //
        val style = resolveStyle(data)

        // Both dividers are cleared first because the holder may be reused at another position.
        binding.startDivider.visibility = View.GONE
        binding.endDivider.visibility = View.GONE

        //　リストの一番最初のクーポンの場合区切り線を表示
        if (position == 0) {
            binding.startDivider.visibility = View.VISIBLE
        }
        // リストの一番最後のクーポンの場合区切り線を表示
        if (position == itemCount - 1) {
            // With an itemCount of 1, position 0 is both first and last, so both dividers show.
            // The count used is the one passed when the holder was created.
            binding.endDivider.visibility = View.VISIBLE
        }

        //region: クーポンまたはクーポン使用条件　：
        // クーポン名
        binding.message.text = data.message
        //　endregion: クーポンまたはクーポン使用条件 //

        //　region: 残り本数
        binding.remainCountText.text = data.remainCountText
        //　endregion: 残り本数 //

        //　region: クーポン有効期限
        binding.expiredAtText.text = data.expiredAtText
        //　endregion: クーポン有効期限 //

        // スキームでの画面遷移
        binding.couponLayout.setOnSafeClickListener {
            // スキームでの画面遷移
            val intent = IntentManager.schemeUriIntent(context, data.scheme)
            // The row click opens the coupon's own scheme, while each product thumbnail opens its
            // product's scheme. Both log the same analytics location.
            if (intent != null) {
                context.startActivity(intent)
            }

            FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.CLK_PRESENT,
                    hashMapOf(FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to "PRESENT_HOME-" + resources.getString(R.string.fga_element_present_coupon))
            )
        }

        // These calls run after the text and click setup. bindDiscount and bindProductList catch
        // their own exceptions, so a bad value in either of them does not stop the calls that
        // follow.
        applyStyle(style)
        bindBadge(data.getBadgeTypeEnum())
        bindDiscount(data.discountPercent)
        bindThumbnail(data)
        //　endregion: 利用可能期間中のクーポンリスト //
    }
}
