package app.model2

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

/**
 * Fields are non-null vals that default to an empty keyword and an empty list.
 */
data class VoSearchKeyword(
        @SerializedName("keyword")
        val keyword: VoSearchInfoKeyword = VoSearchInfoKeyword(),
        @SerializedName("sub_keyword_list")
        val subKeywordList: ArrayList<KeywordTag> = ArrayList()): ValueObject
