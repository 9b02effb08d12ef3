/*
 * Shows a product's notices as a vertical list of rows inflated into notice_list. onAppReady loads
 * the product from the application by the id in the intent. When the id is zero or no product is
 * found, it shows an error and finishes. onPreCreate builds rows only when product is already set
 * at that point. First come the bottom banners in red with a red info icon and an optional date.
 * Then come the side banners in dark gray with a gray info icon and an optional date. Last, the
 * side banners appear again with a movie icon and no date.
 */
package jp.seltarel.zenterex.kotlin.activity.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductMessage
import jp.seltarel.zenterex.vo.product.ProductVO

class ProductNoticeListActivity : BaseActivity() {
    /**
     * Holds the product id read from the intent. Zero is both the default and the value treated as
     * an error.
     */
    var noticeId: Long = 0
    var product: ProductVO? = null

    private fun onCloseClicked(v: View) {
        finish()
    }

    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.d("ProductNoticeListActivity - initUI")
        // Nothing is inflated or bound when the activity is already finishing.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_product_notice_list)

        findViewById<View>(R.id.close_button).setOnClickListener { v: View -> this.onCloseClicked(v) }

        val noticeListViewParent: ViewGroup = findViewById(R.id.notice_list)
        // Cleared first, so building the list again never leaves rows from an earlier pass.
        noticeListViewParent.removeAllViews()
        val layoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // When product is still null here, no rows are added, and a null banner list adds none
        // either.
        product?.let {
            it.bottomBanners?.forEachIndexed { _, message: ProductMessage ->
                val noticeListItemView = layoutInflater
                    .inflate(R.layout.activity_product_notice_list_item, noticeListViewParent, false)
                val noticeIconView = noticeListItemView.findViewById<ImageView>(R.id.icon)
                noticeIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.product_home_info_red))
                val noticeMessageView = noticeListItemView.findViewById<TextView>(R.id.message)
                noticeMessageView.text = message.message
                noticeMessageView.setTextColor(ContextCompat.getColor(this, R.color.app_font_color_red))
                val noticeDateView = noticeListItemView.findViewById<TextView>(R.id.date)
                // The date starts hidden and is shown and formatted only when displayAt is
                // non-null.
                noticeDateView.visibility = View.GONE
                message.displayAt?.also { date ->
                    noticeDateView.visibility = View.VISIBLE
                    noticeDateView.text = DateUtils.formatDate(date)
                }
                noticeListViewParent.addView(noticeListItemView)
            }

        }

        product?.let {
            it.sideBanners?.forEachIndexed { _, message: ProductMessage ->
                val noticeListItemView = layoutInflater
                    .inflate(R.layout.activity_product_notice_list_item, noticeListViewParent, false)
                val noticeMessageView = noticeListItemView.findViewById<TextView>(R.id.message)
                noticeMessageView.text = message.message
                noticeMessageView.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.app_font_color_dark_gray_4c
                    )
                )

                val noticeDateView = noticeListItemView.findViewById<TextView>(R.id.date)
                noticeDateView.visibility = View.GONE
                message.displayAt?.also { date ->
                    noticeDateView.visibility = View.VISIBLE
                    noticeDateView.text = DateUtils.formatDate(date)
                }
                val noticeIconView = noticeListItemView.findViewById<ImageView>(R.id.icon)
                noticeIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.product_home_info_gray))
                noticeListViewParent.addView(noticeListItemView)
            }
        }

        // The side banners are listed a second time here with a movie icon and never a date, so
        // each side banner yields two rows.
        product?.let {
            it.sideBanners?.forEachIndexed { _, message: ProductMessage ->
                val noticeListItemView = layoutInflater.inflate(R.layout.activity_product_notice_list_item, noticeListViewParent, false)
                val noticeMessageView = noticeListItemView.findViewById<TextView>(R.id.message)
                noticeMessageView.text = message.message
                noticeMessageView.setTextColor(ContextCompat.getColor(this, R.color.app_font_color_dark_gray_4c))
                val noticeDateView = noticeListItemView.findViewById<TextView>(R.id.date)
                noticeDateView.visibility = View.GONE
                val noticeIconView = noticeListItemView.findViewById<ImageView>(R.id.icon)
                noticeIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.product_home_ico_movie))
                noticeListViewParent.addView(noticeListItemView)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LogUtil.d("ProductNoticeListActivity - onCreate")
    }

    override fun onAppReady() {
        super.onAppReady()
        LogUtil.d("ProductNoticeListActivity - initObject")
        noticeId = intent.getLongExtra(IntentManager.productId, 0)
        product = AppGlobalApplication.getProduct(noticeId)
        // A missing id and an unknown product both lead to the common error message and close the
        // screen.
        if (noticeId == 0L || product == null) {
            showErrorMessageDelayed(R.string.common_error_message)
            finish()
        }
    }
}
