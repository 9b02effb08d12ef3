// Stand-in for Google Play services' CommonStatusCodes: the status codes the sign-in stand-in answers with.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int NETWORK_ERROR = 7;
    public static final int CANCELED = 16;
}
