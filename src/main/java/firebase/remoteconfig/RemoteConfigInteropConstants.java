/*
 * Compile-time constants for build type, package, version name and an enabled flag. Callers inline
 * them, so any change needs callers recompiled.
 */
package firebase.remoteconfig;

public final class RemoteConfigInteropConstants {
    public static final String BUILD_TYPE = "release";
    public static final boolean IS_ENABLED = false;
    public static final String PACKAGE_NAME = "com.google.firebase.remoteconfiginterop";
    public static final String VERSION_NAME = "16.0.0";
}
