/*
 * Keeps one process-wide UUID and picks its storage by Android version. Below Android R (API 30),
 * UserUuidFile is written alongside UserUuidDir; from R on, only UserUuidDir is used. Reads go
 * through cachedUuid, which is filled on the first getUuid call. saveUuid, resetUuid and syncUuid
 * empty the cache, so the next read reloads from storage instead of returning an old value. Each
 * public method catches and logs exceptions rather than passing them to callers.
 */
package jp.seltarel.zenterex.kotlin.manager.user.uuid

import android.os.Build
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil
import kotlin.jvm.JvmStatic

object UserUuidManager {

    private const val TAG = "UserUuidManager"
    /**
     * Empty means not loaded yet; if storage also returns empty, every getUuid call reads storage
     * again.
     */
    private var cachedUuid: String? = ""


    /**
     * 인증정보를 초기화
     */
    @JvmStatic
    fun resetUuid() {
        try {
            // The external file is only touched below R, while the directory store is cleared on
            // every version.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                UserUuidFile().clear()
            }
            UserUuidDir().clear()
            cachedUuid = ""
        } catch (exception: Exception) {
            LogUtil.logException(exception)
        }
    }

    /**
     * 파일 패스 조회
     */
    @JvmStatic
    fun getUuidFilePath(): String {
        return try {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                UserUuidFile().getUuidPath()
            } else {
                UserUuidDir().getUuidPath()
            }

        } catch (exception: Exception) {
            LogUtil.logException(exception)
            ""
        }
    }

    /**
     * uuid 조회
     */
    @JvmStatic
    fun getUuid(): String {
        LogUtil.logInfo("$TAG - getUuid()")
        if (cachedUuid.isNullOrEmpty()) {
            cachedUuid = try {
                // Below R the value is read only from the file, even though saves also go to the
                // directory store.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    UserUuidFile().getUuid()
                } else {
                    UserUuidDir().getUuid()
                }
            } catch (exception: Exception) {
                LogUtil.logException(exception)
                ""
            }
        }
        return cachedUuid ?: ""
    }

    /**
     * 암호화된 인증정보 저장
     * @param encryptUuid 입력값
     */
    @JvmStatic
    fun saveUuid(encryptUuid: String?) {
        LogUtil.logInfo("$TAG - save()")
        // A null input is ignored and leaves the cache as it is; an empty string is written as
        // given.
        if (encryptUuid == null) {
            LogUtil.logMessage("encryptUuid == null")
            return
        }

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                UserUuidFile().setUuid(encryptUuid)
            }
            UserUuidDir().setUuid(encryptUuid)
        } catch (exception: Exception) {
            LogUtil.logException(exception)
        }

        // The cache is emptied rather than set to encryptUuid, because it holds what the stores'
        // getUuid return, not the encrypted input.
        cachedUuid = ""
    }

    /**
     * Sync UUID
     */
    @JvmStatic
    fun syncUuid() {
        try {
            // The UserManager2 value is treated as the reference. Each store is rewritten with its
            // encrypted form when it is empty or differs, and every rewrite is reported through
            // logException.
            val uuidFromPref = UserManager2.getInstance().storedUuid
            val uuidFromDir = UserUuidDir().getUuid()
            if (uuidFromPref.isEmpty()) {
                LogUtil.logException(Exception("uuidFromPref.isEmpty()"))
                return
            }

            val uuid = UserManager2.getInstance().getEncryptUuid(uuidFromPref)
            // For example, a directory value of "" or any value unequal to uuidFromPref triggers a
            // rewrite; an equal value leaves the store untouched.
            if (uuidFromDir.isEmpty() || uuidFromPref != uuidFromDir) {
                UserUuidDir().setUuid(uuid)
                cachedUuid = ""
                if (uuidFromDir.isEmpty()) {
                    LogUtil.logException(Exception("uuidFromDir.isEmpty()"))
                } else {
                    LogUtil.logException(Exception("uuid update because uuidFromPref != uuidFromDir."))
                }
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                val uuidFromFile = UserUuidFile().getUuid()
                if (uuidFromFile.isEmpty() || uuidFromPref != uuidFromFile) {
                    UserUuidFile().setUuid(uuid)
                    cachedUuid = ""
                    if (uuidFromFile.isEmpty()) {
                        LogUtil.logException(Exception("uuidFromFile.isEmpty()"))
                    } else {
                        LogUtil.logException(Exception("uuid update because uuidFromPref != uuidFromFile."))
                    }
                }
            }

        } catch (exception: Exception) {
            LogUtil.logException(exception)
        }
    }

}
