package jp.seltarel.zenterex.kotlin.dialog

import android.widget.ImageView
import jp.seltarel.zenterex.net.ZenterexApi

// No image URL is kept for the view; always empty
fun ImageView.imageUrl(): String {
    return ""
}

/**
 * ZenterexApi fetches and sets the image. No URL is kept on the view, so imageUrl() cannot return
 * it.
 */
fun ImageView.loadImage(url: String) {
    ZenterexApi.getInstance().loadImageOptionalAnimation(url, this, true)
}
