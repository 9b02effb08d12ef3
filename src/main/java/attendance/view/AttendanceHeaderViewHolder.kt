/*
 * Loads a card's background thumbnail through the shared API image request and shows it with its
 * top corners rounded by 5 dp; request errors are only logged. Callers drive it through
 * loadBackground, and the success callback replaces whatever bitmap headerImage held.
 */
package attendance.view

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.android.volley.VolleyError
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.view.ResizableCustomImageView
import jp.seltarel.zenterex.vo.event.attendance.AttendanceCard

class AttendanceHeaderViewHolder(view: View): BaseRecyclerViewAdapter.BaseViewHolder(view) {

    companion object {
        @JvmField
        @LayoutRes
        val LAYOUT = R.layout.list_item_attendance_recycler_view_header
    }

    var headerImage: ResizableCustomImageView

    init {
        headerImage = view.findViewById(R.id.image)
    }

    /**
     * Returns a new bitmap of the same size and config, painted through a clamped BitmapShader so
     * that only the area inside the rounded rect receives the source pixels.
     */
    private fun roundCorners(source: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(source.width, source.height, source.config)
        val canvas = Canvas(output)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = BitmapShader(
            source,
            Shader.TileMode.CLAMP,
            Shader.TileMode.CLAMP
        )
        // The rect reaches below the bitmap by the corner radius, so only the top corners come out rounded
        canvas.drawRoundRect(
            RectF(
                0F, 0F,
                source.width.toFloat(),
                (source.height.toFloat()+DisplayUtils.intDpToPixels(5).toFloat())
            ),
            DisplayUtils.intDpToPixels(5).toFloat(),
            DisplayUtils.intDpToPixels(5).toFloat(),
            paint
        )
        return output
    }

    /**
     * No blurring happens here: the response is set, read back from the view's BitmapDrawable,
     * rounded, and set again, so the view ends up showing the rounded copy.
     */
    private fun applyBlurredBitmap(bmp: Bitmap) {
        headerImage.setImageBitmap(bmp)

        val drawable = headerImage.drawable

        // Throws if the view's drawable is not a BitmapDrawable or holds no bitmap.
        val b = (drawable as BitmapDrawable).bitmap!!
        val roundedBitmap = roundCorners(b)

        headerImage.setImageBitmap(roundedBitmap)
    }

    private fun onImageError(e: VolleyError) {
        LogUtil.logException(e)
    }

    fun loadBackground(attendanceVO: AttendanceCard) {
        val url = attendanceVO.backgroundImageThumbnailUrl
        // FIT_CENTER is passed as the scale type; success goes to applyBlurredBitmap and failure
        // to onImageError.
        ZenterexApi.getInstance().createScaledImageRequest(
            url,
            ImageView.ScaleType.FIT_CENTER,
            { response ->
                applyBlurredBitmap(response)
            }, { error ->
                onImageError(error)
            })
    }
}
