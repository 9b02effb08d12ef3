package app.model2

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

// 「キーワード検索」「シリーズ一覧」
data class SeriesInfo(
        @SerializedName("title")
        var title: String = "",
        @SerializedName("img_path")
        var imgPath: String = "",
        @SerializedName("scheme")
        var scheme: String = ""): ValueObject
