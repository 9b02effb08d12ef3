package app.model2

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

// 「キーワード検索」「キーワードリスト」「PROPERTY」
data class SearchInfoKeyword(
        // 「キーワード文字列」
        @SerializedName("name")
        var name: String = "",
        // 「キーワード検索結果リンク」
        @SerializedName("scheme")
        var scheme: String = ""): ValueObject
