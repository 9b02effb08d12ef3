/*
 * Enumerates three caching strategies that trade memory against lookup speed; the companion's
 * default is HASH_MAP.
 */
package app.cache

enum class CacheType {
    SPARSE_ARRAY,       // メモリが小さくなるが、キャッシュ取得が遅くなる
    HASH_MAP,           // メモリを多少使用するが、キャッシュ取得が早い
    NO_CACHE,           // キャッシュを作成しない
    ;

    companion object {
        /** デフォルトのCacheType */
        val defaultType = HASH_MAP
    }
}
