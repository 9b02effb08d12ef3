package imageloader

import android.graphics.Bitmap
import com.nostra13.universalimageloader.cache.memory.MemoryCache

/**
 * Looks up a page bitmap in a loader's memory cache. Keys are the image URI followed by
 * "_<width>x<height>"; the part of the URI from prefixLength on names the page, so the same page
 * cached under another root path is found too.
 */
object ImageCacheUtil {
    @JvmStatic
    fun isCached(memoryCache: MemoryCache?, uri: String?, prefixLength: Int): Boolean =
        getCachedBitmap(memoryCache, uri, prefixLength) != null

    @JvmStatic
    fun getCachedBitmap(memoryCache: MemoryCache?, uri: String?, prefixLength: Int): Bitmap? {
        if (memoryCache == null || uri == null) return null
        val name = uri.substring(prefixLength.coerceIn(0, uri.length)) + "_"
        val key = memoryCache.keys().firstOrNull {
            it.length >= prefixLength && it.substring(prefixLength.coerceAtLeast(0)).startsWith(name)
        } ?: return null
        return memoryCache.get(key)
    }
}
