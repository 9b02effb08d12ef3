/*
 * Holds one shared Universal Image Loader instance, created lazily under a lock, and sets it up
 * once with a fixed four-thread configuration. getInstance must run before init, which works on
 * that instance. getDisplayOptions gives callers a fresh options object with memory and disk
 * caching switched on.
 */
package jp.seltarel.zenterex.net;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class ImageLoaderManager extends ImageLoader {

    /**
     * volatile makes the double-checked locking in getInstance see a fully constructed instance.
     */
    private volatile static ImageLoaderManager instance;

    public static ImageLoaderManager getInstance() {

        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }

        return instance;
    }

    public void init(Context context) {
        // A second call is a no-op, so the first Context given sets the configuration.
        if (instance.isInited()) {
            return;
        }
        instance.init(new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(4).threadPriority(4)
                .imageDownloader(new BaseImageDownloader(context))
                .build());
    }

    public DisplayImageOptions getDisplayOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
