/*
 * Blurs a bitmap with the RenderScript blur intrinsic. The bitmap is copied into an input
 * allocation, blurred into an output allocation of the same type, and then copied back into that
 * same bitmap, which is returned, so the caller's pixels are replaced.
 */
package jp.seltarel.zenterex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {
    public static Bitmap blurBitmap(Context ctx, Bitmap image, float radius) {
        RenderScript renderScript = RenderScript.create(ctx);

        Allocation blurInput = Allocation.createFromBitmap(renderScript, image);
        Allocation blurOutput = Allocation.createTyped(renderScript, blurInput.getType());

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blur.setRadius(radius);
        blur.setInput(blurInput);
        blur.forEach(blurOutput);
        blurOutput.copyTo(image);

        // The script, both allocations and the RenderScript context are released only after
        // copyTo, because until then the blurred pixels exist only in blurOutput.
        blur.destroy();
        blurInput.destroy();
        blurOutput.destroy();
        renderScript.destroy();

        return image;
    }
}
