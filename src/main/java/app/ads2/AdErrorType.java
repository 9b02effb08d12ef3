/*
 * Two show-failure kinds, each carrying a fixed readable message returned by getMessage.
 */
package app.ads2;

public enum AdErrorType {
    GENERIC_SHOW_ERROR("Generic Error"),
    EXPIRED_AD_ERROR("Expired Ad Error");

    private final String message;

    AdErrorType(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }
}
