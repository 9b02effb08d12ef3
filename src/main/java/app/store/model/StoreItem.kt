/*
 * Gson-mapped store entry listed by EpisodeStoreInfo; every field has a default, so missing JSON
 * keys leave -1, zero or empty strings.
 */
package app.store.model

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

class StoreItem(
    @SerializedName("id") val id: Long = -1L,
    @SerializedName("item_code") val itemCode: String = "",
    @SerializedName("price") val price: Int = 0,
    @SerializedName("tier") val tier: Int = 0,
    @SerializedName("os") val os: String = "",
    @SerializedName("type") val type: String = ""
) : ValueObject
