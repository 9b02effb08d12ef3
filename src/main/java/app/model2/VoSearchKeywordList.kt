package app.model2

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

// キーワード検索 おすすめキーワード取得リスト
data class VoSearchKeywordList(
        @SerializedName("genre")
        var genre: ArrayList<VoSearchKeyword> = ArrayList(),
        @SerializedName("recommend")
        var recommend: ArrayList<VoSearchKeyword> = ArrayList()) : ValueObject
