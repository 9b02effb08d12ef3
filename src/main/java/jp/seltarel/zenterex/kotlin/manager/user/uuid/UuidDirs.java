/*
 * Declares only a private directory-name string constant and no methods.
 */
package jp.seltarel.zenterex.kotlin.manager.user.uuid;

import org.jetbrains.annotations.NotNull;

public final class UuidDirs {
    @NotNull
    private static final String DIR_NAME = "UserUUIDDir";
}
