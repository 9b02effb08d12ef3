/*
 * Keeps one process-wide set of long ids in insertion order behind the INSTANCE singleton. Because
 * the set is static, every caller shares it. Adding a duplicate changes nothing, and remove does
 * nothing for an absent id.
 */
package jp.seltarel.zenterex.kotlin.manager;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class LongIdSet {

    private static final Set<Long> ids = new LinkedHashSet<>();

    private LongIdSet() {}
    @NotNull
    static public final LongIdSet INSTANCE = new LongIdSet();

    public final void add(long id) {
        ids.add(id);
    }

    public final boolean contains(long id){
        return ids.contains(id);
    }

    public final void clear(){
        ids.clear();
    }
    public final void remove(long id){
        if(ids.contains(id)){
            ids.remove(id);
        }
    }
}
