/*
 * Process-wide viewer image loader, built lazily, configured once and reference-counted by acquire
 * and release; the count only changes under the object's lock.
 */
package imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * The page image loader of the viewers. Each open viewer holds it through acquire and gives it up
 * through release, so the last one to leave can clear and destroy it.
 */
public class ViewerImageLoader extends ImageLoader {
    private static final int FADE_IN_DURATION_MS = 300;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private volatile static ViewerImageLoader instance;

    private int acquireCount = 0;

    public static ViewerImageLoader getInstance() {
        if (instance == null) {
            synchronized (ViewerImageLoader.class) {
                if (instance == null) {
                    instance = new ViewerImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Later calls return early, so the first context passed decides the configuration.
     */
    public void init(Context context) {
        if (isInited()) {
            return;
        }
        init(new ImageLoaderConfiguration.Builder(context)
                .imageDownloader(new BaseImageDownloader(context))
                .build());
    }

    /**
     * Each call builds new options; both kinds keep decoded bitmaps in memory.
     */
    public DisplayImageOptions getDefaultOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).build();
    }

    public DisplayImageOptions getFadeInOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).displayer(new FadeInBitmapDisplayer(FADE_IN_DURATION_MS)).build();
    }

    public synchronized void acquire() {
        acquireCount++;
    }

    public synchronized void release() {
        // Floor at zero: acquire once, release twice, and the count stays 0, not -1.
        if (acquireCount > 0) {
            acquireCount--;
        }
    }

    /**
     * Synchronized so a reader sees the latest count.
     */
    public synchronized int getAcquireCount() {
        return acquireCount;
    }
}
