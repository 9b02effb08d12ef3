/*
 * HashMap with typed getters that cast the stored value. getBoolean, getInt and getLong unbox, so
 * a missing key throws NullPointerException; a value of another type throws ClassCastException.
 */
package common;

import java.util.HashMap;
import java.util.Set;

public class CacheMap<K, V> extends HashMap<K, V> {

    public boolean getBoolean(Object key) {
        return (Boolean) get(key);
    }

    public Float getFloat(Object key) {
        return (Float) get(key);
    }

    public int getInt(Object key) {
        return (Integer) get(key);
    }

    public long getLong(Object key) {
        return (Long) get(key);
    }

    public String getString(Object key) {
        return (String) get(key);
    }

    @SuppressWarnings("unchecked")
    public Set<String> getStringSet(Object key) {
        return (Set<String>) get(key);
    }
}
