package app.model2

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

// キーワード検索 おすすめキーワード取得リスト
data class SearchKeywordList(
        @SerializedName("genre")
        var genre: ArrayList<SearchKeyword> = ArrayList(),
        @SerializedName("recommend")
        var recommend: ArrayList<SearchKeyword> = ArrayList()) : ValueObject
