/*
 * Declares two private constants, an int and a file-name string, and no methods.
 */
package jp.seltarel.zenterex.kotlin.manager.user.uuid;

import org.jetbrains.annotations.NotNull;

public final class UuidFiles {
    private static final int UNUSED = 0;
    @NotNull
    private static final String FILE_NAME = "UserUUIDFile";
}
