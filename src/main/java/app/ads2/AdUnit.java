package app.ads2;

/**
 * Base contract shared by banner and fullscreen ads: load and destroy.
 */
public interface AdUnit {
    void load();

    void destroy();
}
