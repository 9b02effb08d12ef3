/*
 * Stand-in for the device's DRM (test code, not part of the app): a Robolectric shadow of MediaDrm
 * that robolectric.properties names for the tests and the start. Robolectric's device has no DRM
 * plug-in; this one supports Widevine, as the phones that the app runs on do, so that the app's
 * Widevine check passes. It decrypts nothing: the server stand-in's audiobooks carry no DRM.
 */
package standin;

import android.media.MediaDrm;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaDrm.class)
public class WidevineDevice {

    static final UUID WIDEVINE = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    @Implementation
    protected static boolean isCryptoSchemeSupported(UUID uuid) {
        return WIDEVINE.equals(uuid);
    }
}
