/*
 * Pairs one top keyword with its list of sub-keywords, both empty by default.
 */
package app.model2

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

data class SearchKeyword(
        @SerializedName("keyword")
        val keyword: SearchInfoKeyword = SearchInfoKeyword(),
        @SerializedName("sub_keyword_list")
        val subKeywordList: ArrayList<SearchInfoKeyword> = ArrayList()): ValueObject
