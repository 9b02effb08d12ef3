package jp.seltarel.zenterex.kotlin.view.headup

import android.content.Context
import android.view.LayoutInflater
import jp.seltarel.zenterex.databinding.ToastPopupWindowChannelRegisteredBinding

/**
 * Head-up message in three parts, a lead text, the message and a trailing text, that slides down
 * over the current screen and away again.
 */
class MessageNoticeView(context: Context) : BaseTopSlideView(context) {

    private val binding = ToastPopupWindowChannelRegisteredBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        attachBaseView(binding.root)
    }

    fun setLeftOfMessageText(text: String) {
        binding.leftMessage.text = text
    }

    fun setMessage(text: String) {
        binding.messageText.text = text
    }

    fun setRightOfMessageText(text: String) {
        binding.rightMessage.text = text
    }

    fun setMessageMaxWidth(width: Int) {
        binding.messageText.maxWidth = width
    }

    fun setRightMessageMinWidth(width: Int) {
        binding.rightMessage.minWidth = width
    }
}
