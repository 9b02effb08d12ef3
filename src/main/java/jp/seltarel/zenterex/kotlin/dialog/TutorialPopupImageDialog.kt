/*
 * Shows a paged tutorial in which each page displays one image from imagesResources, with a page
 * indicator bound to the pager. Every page button calls onNext, then moves to the following page,
 * or on the last page dismisses the dialog, after which onDismiss runs. onCreate must inflate vb
 * before setupPager, since the pager and each page's button reach it through vb.
 */
package jp.seltarel.zenterex.kotlin.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatDialog
import androidx.viewpager.widget.PagerAdapter
import app.ui.extension.inflateBinding as viewBinding
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.DialogTutorialPopupImageBinding
import jp.seltarel.zenterex.databinding.DialogTutorialViewInPagerBinding
import jp.seltarel.zenterex.util.LogUtil

class TutorialPopupImageDialog(val activity: Activity, val imagesResources: ArrayList<Int>) : AppCompatDialog(activity, R.style.PopupThemeDarkGray) {

    private lateinit var vb: DialogTutorialPopupImageBinding
    
    var onDismiss: () -> Unit = {}
    /**
     * Runs on every page-button tap, including the final one, before the page change or dismissal.
     */
    var onNext: () -> Unit = {}

    override fun dismiss() {
        super.dismiss()
        onDismiss.invoke()
    }

    override fun show() {
        if (activity.isFinishing) {
            return
        }
        super.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = DialogTutorialPopupImageBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        startEntryAnimation()
        setupPager()
    }

    private fun startEntryAnimation() {
        try {
            ((window?.decorView) as? ViewGroup)?.also { decoView ->
                decoView.getChildAt(0)?.also { view ->
                    view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.view_flipper_appear_from_bottom))
                }
            }
        } catch(e: Exception) {
            LogUtil.p(e)
        }
    }

    private fun setupPager() {
        vb.viewPager.adapter = TutorialPagerAdapter()
        // The indicator starts by highlighting page 0, which matches the pager's initial item.
        vb.pageIndicator.setViewPager(vb.viewPager, 0)
    }

    private inner class TutorialPagerAdapter: PagerAdapter() {

        /**
         * Pages are the inflated root views themselves, so removing one undoes the addView in
         * instantiateItem.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            (obj as? View)?.also {
                container.removeView(it)
            }
        }

        override fun getCount(): Int = imagesResources.size

        /**
         * The identity check works because instantiateItem returns the page view as its key.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = (view == obj)

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val viewBinding = container.viewBinding(DialogTutorialViewInPagerBinding::inflate).apply {
                image.setImageResource(imagesResources[position])
                // The last page says Close and the others say Next: with three images, positions 0
                // and 1 show Next and position 2 shows Close.
                textView.text = context.getString(if (position + 1 == count) R.string.Close else R.string.Next)
                button.setOnSafeClickListener {
                    try {
                        onNext.invoke()
                        if (position + 1 < imagesResources.size) {
                            vb.viewPager.setCurrentItem(position + 1, true)
                        } else {
                            dismiss()
                        }
                    } catch (e: Exception) {
                        // If onNext throws, the exception is logged and the page neither advances
                        // nor dismisses.
                        LogUtil.p(e)
                    }
                }
            }

            container.addView(viewBinding.root)
            return viewBinding.root
        }
    }
}
