package app.ads2;

/**
 * Generic load outcome: either the loaded ad unit of type T or an error.
 */
public interface AdLoadListener<T extends AdUnit> {
    void onLoaded(T ad);

    void onError(AdLoadError error);
}
