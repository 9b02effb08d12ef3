/*
 * Stores the user's encrypted UUID as one line in a file at the external storage root and reads it
 * back decrypted. setUuid overwrites the file with the value plus a newline. readLineAt splits the
 * text on newlines and returns the line asked for, and getUuid passes that line through
 * UserManager2 decryption. Failures are logged and become an empty string or a no-op instead of
 * being thrown, so callers treat an empty result as no UUID.
 */
package jp.seltarel.zenterex.kotlin.manager.user.uuid

import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import java.io.File
import java.io.FileNotFoundException
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.manager.AppEnvironmentManager as AppManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil

class UserUuidFile : UserUuidStore() {

    /**
     * Only decides the log level for a FileNotFoundException. If the permission check itself
     * throws, it answers true, so the failure is logged as an exception.
     */
    private fun checkStoragePermission(): Boolean {
        return try {
            AppGlobalApplication
                .getInstance()
                .applicationContext
                .checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

        } catch (exception: Exception) {
            LogUtil.logException(exception)
            true
        }
    }

    /**
     * Any failure gives an empty string, including asking for a line the file lacks. For a file
     * written by setUuid("abc"), the text "abc\n" splits into ["abc", ""], so index 0 gives "abc".
     */
    private fun readLineAt(index: Int = 0): String {
        return try {
            if (!AppManager.getInstance().isExternalStorageAvailable) {
                throw Exception("!AppManager.getInstance().isExternalStorageAvailable")
            }
            val path = getUuidPath()
            val file = File(path)
            if (!file.exists()) {
                throw Exception("!file.exists()")
            }
            val lines = file.readText().split("\n")
            val line = lines[index]
            if (line.isEmpty()) {
                throw Exception("file.readText() isEmpty.")
            }
            line

        } catch (exception: FileNotFoundException) {
            if (!checkStoragePermission()) {
                LogUtil.logInfo("UserUUIDFile - check permission. ${exception.message}")
            } else {
                LogUtil.logException(exception)
            }
            ""

        } catch (exception: Exception) {
            LogUtil.logException(exception)
            ""
        }
    }

    override fun clear() {
        setUuid("")
    }

    /**
     * The file name depends on AppConfig.ENV, so each environment keeps its own value;
     * environments not listed share one fallback name.
     */
    override fun getUuidPath(): String {
        val sd = Environment.getExternalStorageDirectory()
        return when (AppConfig.ENV) {
            AppConfig.Environment2.PROD -> sd.path + "/.piccomaauthconfig"
            AppConfig.Environment2.STG -> sd.path + "/.piccomaauthconfig_stg"
            AppConfig.Environment2.DEV -> sd.path + "/.piccomaauthconfig_dev"
            AppConfig.Environment2.STG_CHECK -> sd.path + "/.piccomaauthconfig_stg_check"
            AppConfig.Environment2.PROD_CHECK -> sd.path + "/.piccomaauthconfig_prod_check"
            else -> sd.path + "/.piccomaauthconfig_none"
        }
    }

    override fun getUuid(): String {
        // An empty line skips decryption, and a null from decryption also becomes the empty
        // string.
        val uuid = readLineAt().takeIf { it.isNotEmpty() }?.let { UserManager2.getInstance().decryptUuid(it) }
        return uuid ?: ""
    }

    override fun setUuid(encryptUuid: String) {
        try {
            if (!AppManager.getInstance().isExternalStorageAvailable) {
                throw Exception("!AppManager.getInstance().isExternalStorageAvailable")
            }
            // Replaces the whole content; readLineAt relies on the trailing newline to split the
            // value out.
            File(getUuidPath()).writeText(encryptUuid + "\n")

        } catch (exception: FileNotFoundException) {
            if (!checkStoragePermission()) {
                LogUtil.logInfo("UserUUIDFile - check permission. ${exception.message}")
            } else {
                LogUtil.logException(exception)
            }

        } catch (exception: Exception) {
            LogUtil.logException(exception)
        }
    }

}
