package jp.seltarel.zenterex.kotlin.manager.user.uuid;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses choose the storage; getUuidPath and getUuid must never return null.
 */
public abstract class UserUuidStore {
    @NotNull
    public abstract String getUuidPath();

    public abstract void setUuid(@NotNull final String uuid);

    @NotNull
    public abstract String getUuid();

    public abstract void clear();
}
