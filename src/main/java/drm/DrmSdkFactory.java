/*
 * Gives callers one static method that builds the DRM SDK object from a context and content data
 * through the SDK companion's factory. The declared reflection and JSON exceptions pass straight
 * to the caller.
 */
package drm;

import android.content.Context;

import com.welmelix.widevine.model.ContentData;
import com.welmelix.widevine.sdk.WelmeLixWvSDK;

import java.lang.reflect.InvocationTargetException;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class DrmSdkFactory {
    static {
        // Reading Companion makes the JVM initialize the SDK class as soon as this factory class
        // is initialized.
        WelmeLixWvSDK.Companion companion = WelmeLixWvSDK.Companion;
    }

    @JvmStatic
    @NotNull
    public static WelmeLixWvSDK createSdk(@NotNull Context context, @NotNull ContentData contentData)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException, JSONException {
        return WelmeLixWvSDK.Companion.createWelmeLixWvSDK(context, contentData);
    }
}
