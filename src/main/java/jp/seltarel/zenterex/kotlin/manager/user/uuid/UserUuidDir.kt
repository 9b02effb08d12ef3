/*
 * Keeps a user UUID, paired with the device's Android ID, as the name of a hidden subdirectory
 * under the shared Pictures directory, so it can be read back from external storage. setUuid
 * decrypts the incoming value and passes it to syncUuid, which compares it with what getIdentity
 * finds; if they differ, it ensures the parent directories, deletes old decodable entries and
 * creates one new directory. UserUuidData turns an identity into a directory name (a dot, then
 * URL-safe Base64 of IV plus AES-CBC ciphertext) and back. UserManager2's created flag is set on
 * success and cleared on deletion, and getUuid and logDirListing read it to log an identity that
 * has gone missing.
 */
package jp.seltarel.zenterex.kotlin.manager.user.uuid

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import java.io.File
import java.nio.ByteBuffer
import java.security.AlgorithmParameters
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.kotlin.util.DeviceUtil
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil

class UserUuidDir : UserUuidStore() {

    /**
     * Built once per instance from a reversed hex literal; getSuffixByServer is appended later, so
     * each environment keeps its own parent directory.
     */
    private val dirName: String = hexToString("769666e6f636f586475716f5d63607e2".reversed())

    private val pictureDirName: String = hexToString("3756275747369605".reversed())

    /**
     * Resolved lazily on first use. A null storage root or picture constant, or any exception,
     * falls back to a fixed emulated-storage path, and each fallback is logged.
     */
    private val mediaDir: File by lazy {
        try {
            val resolvedPath = (Environment.getExternalStorageDirectory() ?: run {
                LogUtil.logException(Exception("getExternalStorageDirectory is null"))
                File("/storage/emulated/0")
            }).path
            val parentPath = Environment.DIRECTORY_PICTURES ?: run {
                LogUtil.logException(Exception("Environment.DIRECTORY_PICTURES is null"))
                pictureDirName
            }
            File(resolvedPath, parentPath)
        } catch (e: Exception) {
            LogUtil.logException(e)
            File("/storage/emulated/0/$pictureDirName")
        }
    }
    /**
     * Parent of all identity directories. For example, STG yields dirName + "_stg", while PROD
     * adds nothing.
     */
    private val zenterexDir: File by lazy {
        File(mediaDir.path, dirName + getSuffixByServer())
    }

    /**
     * Uses mkdir, not mkdirs, so it throws if zenterexDir is absent; createDirForIdentity calls
     * ensureDirs first for that reason.
     */
    private fun createDir(dirName: String) {
        val dir = File(zenterexDir.path, dirName)
        if (!dir.mkdir()) {
            throw Exception("fail to mkdir. path:" + dir.path + " length:" + dir.name.length)
        }
        // The flag is set only after the directory really exists. logDirListing and getUuid
        // rely on it to spot a vanished identity.
        UserManager2.getInstance().setCreatedUserUuid(true)
        LogUtil.logInfo("UserUUIDDir - successful to mkdir. dirName.length:" + dirName.length + ", dir.path:" + dir.path)
    }

    private fun getSuffixByServer(): String {
        return when (AppConfig.ENV) {
            AppConfig.Environment2.STG -> "_stg"
            AppConfig.Environment2.DEV -> "_dev"
            AppConfig.Environment2.STG_CHECK -> "_stg_check"
            AppConfig.Environment2.PROD -> ""
            AppConfig.Environment2.PROD_CHECK -> "_prod_check"
            else -> "_none"
        }
    }

    /**
     * Returns an empty UserUuidData (uuid "") when the parent is missing, unreadable or empty, or
     * when no entry decodes. Exceptions are logged, never thrown. A null or empty listing both go
     * to logDirListing, and the trailing lambda is invoked immediately for the null case.
     */
    private fun getIdentity(): UserUuidData {
        var data = UserUuidData()
        try {
            val list = zenterexDir.list()
            list?.let { names ->
                if (names.isNotEmpty()) {
                    data = findLatestIdentity(names)
                } else {
                    logDirListing()
                }
            } ?: { logDirListing() }()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return data
    }

    /**
     * When this throws, syncUuid logs it and skips the comparison, going on to attempt creation
     * anyway.
     */
    private fun checkStorageMounted() {
        val externalStorageState = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED != externalStorageState) {
            throw Exception("not Environment.MEDIA_MOUNTED. getExternalStorageState():" + externalStorageState)
        }
    }

    private fun ensureDirs(context: Context) {
        ensureMediaDir(context)
        ensureZenterexDir()
    }

    /**
     * Returns early if the directory is already present. Either branch ends in the same existence
     * check, so a silent failure still throws.
     */
    private fun ensureMediaDir(context: Context) {
        if (mediaDir.exists()) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Inserting and deleting a dummy image makes the media store create the Pictures directory
            val name = System.currentTimeMillis().toString()
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: throw Exception("fail to insert. DISPLAY_NAME:" + name + " dir.path:" + mediaDir.path)
            // A delete count below 1 counts as failure even though the insert succeeded.
            if (context.contentResolver.delete(uri, null, null) < 1) {
                throw Exception("fail to delete. dir.path:" + mediaDir.path)
            }
        } else {
            if (!mediaDir.exists() && !mediaDir.mkdir()) {
                throw Exception("fail to mkdir. dir.path:" + mediaDir.path)
            }
        }
        if (!mediaDir.exists()) {
            throw Exception("!mediaDir.exists()). dir.path:" + mediaDir.path)
        }
    }

    /**
     * Only the last path level is created, so mediaDir must already exist.
     */
    private fun ensureZenterexDir() {
        if (!zenterexDir.exists() && !zenterexDir.mkdir()) {
            throw Exception("fail to mkdir. dir.path:" + zenterexDir.path)
        }
    }

    /**
     * Deletes only entries that parseIdentity decodes to a non-empty uuid; other names are left
     * alone. The created flag is cleared on every such entry whether or not delete succeeds.
     * File.delete removes a directory only when it is empty, which holds for the empty directories
     * createDir makes.
     */
    private fun removeStaleDirs() {
        val list = zenterexDir.list() ?: return
        for (dirName in list) {
            val data = parseIdentity(dirName)
            if (!data.isUuidEmpty()) {
                File(zenterexDir, dirName).delete()
                LogUtil.logInfo("UserUUIDDir - File(zenterexParentDir, dirName).delete() , $dirName")
                UserManager2.getInstance().setCreatedUserUuid(false)
            }
        }
    }

    private fun createDirForIdentity(context: Context, data: UserUuidData) {
        ensureDirs(context)
        removeStaleDirs()
        val dirName = data.toDirName()
        // Only logs; the long name still goes to createDir, whose exception reports the name
        // length if mkdir fails.
        if (dirName.length >= 100) {
            LogUtil.logException(Exception("dirName.length > 100. dirName:$dirName, uuid: ${data.uuid} , androidID: ${data.androidId}"))
        }
        createDir(dirName)
    }

    /**
     * An equal identity only sets the flag and writes nothing. Both blocks log their own
     * exceptions, so setUuid never sees a failure from here.
     */
    private fun syncUuid(context: Context, uuid: String, androidId: String) {
        val newData = UserUuidData(uuid, androidId)
        try {
            checkStorageMounted()
            val current = getIdentity()
            if (newData == current) {
                UserManager2.getInstance().setCreatedUserUuid(true)
                return
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }

        try {
            createDirForIdentity(context, newData)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Any decoding failure, such as bad Base64, a wrong key, a padding error or a missing
     * separator, yields an empty UserUuidData.
     */
    private fun readIdentity(dirName: String): UserUuidData {
        try {
            return UserUuidData().parseDirName(dirName)
        } catch (e: Exception) {
            LogUtil.logInfo("UserUUIDDir - fail to read")
        }
        return UserUuidData()
    }

    private fun parseIdentity(dirName: String): UserUuidData {
        // Real names always pass the length test: an empty androidId gives 17 payload bytes, 32
        // ciphertext bytes plus a 16-byte IV, so 64 Base64 characters plus the dot; a 16-character
        // androidId gives 33, 48 + 16 = 64 bytes, so 86 characters + 1 = 87.
        if (dirName.length > 50 && dirName.substring(0, 1) == ".") {
            val data = readIdentity(dirName)
            return if (!data.isUuidEmpty()) data else {
                LogUtil.logException(Exception("data.isEmpty() dirName:$dirName"))
                UserUuidData()
            }
        } else {
            LogUtil.logException(Exception("else. dirName.length > 50 && dirName.substring(0, 1) == .) dirName:$dirName"))
            return UserUuidData();
        }
    }

    /**
     * Sorts in place the array returned by list(). More than one entry is reported as an
     * exception, since syncUuid leaves only one after a successful write.
     */
    private fun findLatestIdentity(list: Array<String>): UserUuidData {
        if (list.size > 1) {
            // Sorting is descending by lastModified, so the newest entry is tried first. The first
            // one that decodes wins.
            list.sortWith(Comparator { s, s2 ->
                File(zenterexDir, s2).lastModified().compareTo(File(zenterexDir, s).lastModified())
            })
        }
        if (list.size >= 2) {
            try {
                LogUtil.logException(Exception("list.size >= 2 list is " + list.toList()
                    .joinToString { it })
                )
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
        for (s in list.toList()) {
            val data = parseIdentity(s)
            if (!data.isUuidEmpty()) {
                LogUtil.logDebug("successful to get. data.uuid:" + data.uuid)
                return data
            }
        }
        return UserUuidData()
    }

    /**
     * Logs only when the flag says a directory was created, meaning an identity was expected but
     * not found.
     */
    private fun logDirListing() {
        if (UserManager2.getInstance().isCreatedUserUuid()) {
            try {
                val list = zenterexDir.list()
                if (list == null) {
                    LogUtil.logInfo("UserUUIDDir - zenterexParentDir.list() is null")
                } else if (list.isEmpty()) {
                    LogUtil.logInfo("UserUUIDDir - zenterexParentDir.list() is empty")
                } else {
                    LogUtil.logInfo("UserUUIDDir - zenterexParentDir.list() is " + list.toList()
                        .joinToString { it })
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
    }

    // Decodes a hex string into UTF-8 text
    private fun hexToString(
        hexString: String,
    ): String {
        require(hexString.length % 2 == 0) { "Hex string has odd number of characters" }

        val byteArray = ByteArray(hexString.length / 2)
        var index = 0
        while (index < hexString.length) {
            val chunk = hexString.substring(index, index + 2)
            // Each pair of characters becomes one byte; for example, "41" parses to 65.
            byteArray[index / 2] = chunk.toInt(16).toByte()
            index += 2
        }
        return String(byteArray)
    }

    /**
     * All fields default to empty; dirName is set only by parseDirName, and an empty uuid marks
     * "no identity".
     */
    class UserUuidData() {
        var androidId: String = ""
        var uuid: String = ""
        var dirName: String = ""

        companion object {
            /**
             * URL-safe output without padding or line breaks, so the name never contains '/', '='
             * or a newline.
             */
            private const val BASE64_FLAGS = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP

            /**
             * Splits androidId from the UUID bytes; parsePayload uses its first occurrence.
             */
            private val SEPARATOR = 29.toByte()
        }

        constructor(uuid: String, androidId: String) : this() {
            this.uuid = uuid
            this.androidId = androidId
        }

        /**
         * UUID.fromString throws on a malformed uuid. The cipher picks a fresh IV each call, so
         * the same identity yields a different name every time, which is why syncUuid compares
         * decoded data rather than names.
         */
        fun toDirName(): String {
            val payload = buildPayload()
            return "." + Base64.encodeToString(encryptPayload(payload), BASE64_FLAGS)
        }

        fun isUuidEmpty(): Boolean {
            return uuid.isEmpty()
        }

        /**
         * The same uuid with a different androidId is logged and compares unequal, so syncUuid
         * rewrites the directory.
         */
        override fun equals(other: Any?): Boolean {
            if (other is UserUuidData) {
                if (uuid == other.uuid && androidId != other.androidId) {
                    LogUtil.logException(Exception("uuid == other.uuid && androidID != other.androidID"))
                }
                return uuid == other.uuid && androidId == other.androidId
            }
            return false
        }

        override fun hashCode(): Int {
            var result = uuid.hashCode()
            result = 31 * result + androidId.hashCode()
            return result
        }

        /**
         * Without a separator, indexOf gives -1 and copyOfRange(0, -1) throws, which readIdentity
         * catches. Fewer than 16 bytes after the separator makes bytesToUuid throw.
         */
        private fun parsePayload(decrypted: ByteArray): UserUuidData {
            val separatorIndex = decrypted.indexOf(SEPARATOR)
            uuid = bytesToUuid(decrypted.copyOfRange(separatorIndex + 1, decrypted.size)).toString()
            val androidIdBytes = decrypted.copyOfRange(0, separatorIndex)
            androidId = String(androidIdBytes, Charsets.UTF_8)
            return this
        }

        /**
         * ByteBuffer is big-endian, most significant long first; bytesToUuid reads them back in
         * the same order.
         */
        private fun uuidToBytes(uuid: UUID): ByteArray {
            val byteBuffer = ByteBuffer.wrap(ByteArray(16))
            byteBuffer.putLong(uuid.mostSignificantBits)
            byteBuffer.putLong(uuid.leastSignificantBits)
            return byteBuffer.array()
        }

        private fun bytesToUuid(bytes: ByteArray): UUID {
            val byteBuffer = ByteBuffer.wrap(bytes)
            return UUID(byteBuffer.getLong(), byteBuffer.getLong())
        }

        /**
         * substring(1) drops the leading dot. Fills this instance and returns it.
         */
        fun parseDirName(dirName: String): UserUuidData {
            this.dirName = dirName
            val byteArray = Base64.decode(dirName.substring(1), BASE64_FLAGS)

            val decrypted = decryptPayload(byteArray)
            return parsePayload(decrypted)
        }

        // Layout: androidId bytes, separator byte, then the 16 bytes of the UUID
        private fun buildPayload(): ByteArray {
            val androidIdBytes = androidId.toByteArray(Charsets.UTF_8)
            val payload = androidIdBytes + byteArrayOf(SEPARATOR)
            val uuidBytes = uuidToBytes(UUID.fromString(uuid))
            return payload + uuidBytes
        }

        // Result is the IV followed by the ciphertext
        private fun encryptPayload(payload: ByteArray): ByteArray {
            // The key is the UTF-8 bytes of the configured string; AES init throws unless they are
            // 16, 24 or 32 bytes long. No IV is given, so the cipher generates a random one. A
            // 33-byte payload pads to 48 bytes, giving a 64-byte result.
            val keySpec = SecretKeySpec(AppConfig.ENCRYPTION_KEY_1!!.toByteArray(charset("UTF-8")), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec)

            val iv = cipher.iv
            val encrypted = cipher.doFinal(payload)
            val result = ByteArray(iv.size + encrypted.size)
            System.arraycopy(iv, 0, result, 0, iv.size)
            System.arraycopy(encrypted, 0, result, iv.size, encrypted.size)
            return result
        }

        // The first block of the payload is the IV, passed as DER-encoded octet string parameters
        private fun decryptPayload(payload: ByteArray): ByteArray {
            val keySpec = SecretKeySpec(AppConfig.ENCRYPTION_KEY_1!!.toByteArray(Charsets.UTF_8), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val blockSize = cipher.blockSize
            val algorithmParameters = AlgorithmParameters.getInstance("AES")
            // Tag 4 and a length byte equal to blockSize (16 for AES) precede the IV bytes. A
            // payload shorter than one block makes arraycopy throw.
            val initFromEncoded = ByteArray(blockSize + 2)
            initFromEncoded[0] = 4
            initFromEncoded[1] = blockSize.toByte()
            System.arraycopy(payload, 0, initFromEncoded, 2, blockSize)
            algorithmParameters.init(initFromEncoded)
            cipher.init(Cipher.DECRYPT_MODE, keySpec, algorithmParameters)
            return cipher.doFinal(payload, blockSize, payload.size - blockSize)
        }
    }

    override fun getUuidPath(): String {
        // Same path as zenterexDir, rebuilt from mediaDir without touching the lazy zenterexDir.
        return mediaDir.path + "/" + dirName + getSuffixByServer()
    }

    override fun setUuid(encryptUuid: String) {
        val context = AppGlobalApplication.getAppApplication()
        // A null decrypted uuid writes nothing. The work runs on a new UserUuidDir, whose lazy
        // directories resolve separately from this instance.
        val uuid = UserManager2.getInstance().decryptUuid(encryptUuid)
        val androidId = DeviceUtil.getAndroidId(context)
        uuid?.let { u ->
            UserUuidDir().syncUuid(context, u, androidId)
        }
    }

    override fun clear() {
        try {
            // Removes only decodable identity entries. Any failure is logged with a fixed message
            // and not rethrown.
            removeStaleDirs()
        } catch (e: Exception) {
            LogUtil.logException(Exception("fail to removeAllDir"))
        }
    }

    override fun getUuid(): String {
        // Returns an empty string when no identity is found, and logs if the flag says one had
        // been created.
        val data = getIdentity()
        val uuid = data.uuid
        if (uuid.isEmpty() && UserManager2.getInstance().isCreatedUserUuid()) {
            LogUtil.logException(Exception("once created, but uuid is empty."))
        }
        return uuid
    }
}
