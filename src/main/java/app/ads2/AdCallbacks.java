/*
 * Callbacks an ad reports on dismissal, display, failure and click.
 */
package app.ads2;

public interface AdCallbacks {
    void onAdDismissed();

    void onAdShown();

    void onAdFailed(AdErrorType type);

    void onClick();
}
