/*
 * Gson model of an episode's ids, margin and two password fields, with getDownloadPassword
 * choosing which password to hand out.
 */
package app.productpreview

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.manager.UserManager2

class EpisodeInfo : ValueObject {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("product_id")
    var productId: Long = 0

    @SerializedName("secure_pass")
    var securePass: String = ""

    @SerializedName("margin")
    var margin: Int = 0

    @SerializedName("enc_pass")
    var encPass: String = ""

    /**
     * ダウンロード用パスワードを返す（enc_passを優先し、なければsecure_passを復号した値）
     */
    fun getDownloadPassword(): String {
        // A non-blank enc_pass is returned as is; secure_pass is decrypted only as a fallback;
        // both blank gives "".
        if (encPass.isNotBlank()) {
            return encPass
        }
        if (securePass.isNotBlank()) {
            return UserManager2.getInstance().decryptData(securePass)
        }
        return ""
    }
}
