/*
 * Fragment base that builds its ViewBinding with the constructor's inflater function in
 * onCreateView and drops it in onDestroyView; viewDestroyed records which of the two ran last.
 */
package jp.seltarel.zenterex.kotlin.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import jp.seltarel.zenterex.activity.BaseFragment

abstract class BaseBindingFragment<VB: ViewBinding>(private val bindingInflater: (LayoutInflater) -> VB): BaseFragment() {
    private var viewBinding: VB? = null

    /**
     * Throws NullPointerException when read before onCreateView or after onDestroyView, so check
     * viewDestroyed first.
     */
    val binding: VB
        get() = viewBinding!!

    /**
     * ビューが未作成または破棄済みの場合にtrue
     */
    var viewDestroyed: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewDestroyed = false
        viewBinding = bindingInflater.invoke(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        viewBinding = null
        viewDestroyed = true
        super.onDestroyView()
    }
}
