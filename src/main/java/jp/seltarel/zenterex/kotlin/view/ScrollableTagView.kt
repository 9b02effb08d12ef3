/*
 * Shows a list of text tags as rows inside a horizontally scrolling container, rebuilt by
 * layoutTags from the tags list. Callers add or clear tags and then call layoutTags; removeTag
 * rebuilds on its own. Each row is a RelativeLayout stacked below the previous one by id, and each
 * tag is placed to the right of the previous tag by its position id. Rows break either when the
 * measured width would exceed this view's width or after an even share of tags, and a row cap can
 * drop tags. Clicking a tag reports it and its list index to onTagSelected.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import kotlin.math.ceil

/**
 * スクロール可能なテキストタグの一覧View
 */
class ScrollableTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HorizontalScrollView(context, attrs, defStyleAttr) {
    /**
     * "タグView"で表示されるタグの文字列情報
     */
    data class Tag(var id: Int = 0, val text: String, var attrs: TagAttribute? = null)

    /**
     * タグの装飾設定
     */
    data class TagAttribute(val uri: String, @ColorRes val solidColor: Int? = null, @ColorRes val strokeColor: Int? = null, @ColorRes val fontColor: Int? = null, val fontStyleBold: Boolean = false)

    /**
     * レイアウトインフレーター
     */
    private val layoutInflater: LayoutInflater

    /**
     * タグ表示領域
     */
    private lateinit var tagContentLayout: RelativeLayout

    /**
     * タグアイテムのレイアウトID
     */
    var tagLayoutId = R.layout.layout_scrollable_tag_item_view

    /**
     * タグの左側の余白サイズ
     */
    var tagLeftMargin: Int = 0

    /**
     * タグの上側の余白サイズ
     */
    var tagTopMargin: Int = 0

    /**
     * タグ領域の左側の余白サイズ
     */
    var tagLineLeftMargin: Int = 0

    /**
     * タグ領域の右側の余白サイズ
     */
    var tagLineRightMargin: Int = 0

    /**
     *  表示行数(実際に表示される行数とは異なるなので注意)
     */
    var tagLineCount = 1

    /**
     * 最大行数(0 = 無制限)
     */
    var tagLineCountMax = 0

    /**
     * 自動改行について(true: 自動改行、false: 1行に均等配置)
     */
    var autoBreakLine = true

    /**
     * タグの一覧
     */
    private var tags: ArrayList<Tag>

    /**
     * タグ選択時に実行されるコールバック
     */
    var onTagSelected: ((Tag, Int) -> Unit)? = null

    private fun initTagContentLayout() {
        // タグビューのレイアウトを構成する
        tagContentLayout = RelativeLayout(context)
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, 0, 0, 0)
        addView(tagContentLayout, layoutParams)
    }

    /**
     * ディフォルトのタグまわりのマージンなどを計算する
     * @return ディフォルトのタグまわりのマージンなど
     */
    private val defaultLineWidth: Int
        get() = paddingLeft + paddingRight + tagLineLeftMargin + tagLineRightMargin

    /**
     * 指定のタグのindexが画面の左側の端になるように移動する
     * @param position 端にしたいタグのindex
     */
    fun scrollToTagDelayed(position: Int) {
        val handler = Handler(Looper.getMainLooper())
        // The scroll runs on the main looper 100 ms later and reads the tag positions at that
        // time.
        handler.postDelayed({ scrollToTagView(position) }, 100)
    }

    /**
     * 指定のタグのindexが画面の左側の端になるように移動する
     * @param position 端にしたいタグのindex
     */
    private fun scrollToTagView(position: Int) {
        try {
            val targetView = findViewWithTag<View>(position)
            // findViewWithTag matches the boxed index that layoutTags stores as each view's tag,
            // and the scroll stops 3 dp left of that tag's edge. If no view carries that index,
            // for example a tag dropped by the row cap, the access throws and the exception is
            // logged instead of scrolling.
            val left = targetView.left - DisplayUtils.intDpToPixels(3)
            val top = 0
            this.smoothScrollTo(left, top)
        } catch (e: Exception) {
            LogUtil.exception(e)
        }

    }

    /**
     * XML定義からパラメータを読み出す
     * @param attrs
     * @param defStyleAttr
     */
    private fun readAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        try {
            // Each read falls back to the field's current value, so missing attributes keep the
            // defaults. Any failure is logged and leaves the remaining fields as they were.
            val attr = context.obtainStyledAttributes(attrs, R.styleable.ScrollableTagView, defStyleAttr, defStyleAttr)
            tagLayoutId = attr.getResourceId(1, tagLayoutId)
            tagLeftMargin = attr.getDimensionPixelSize(2,
                    tagLeftMargin)
            tagTopMargin = attr.getDimensionPixelSize(7, tagTopMargin)
            tagLineCount = attr.getInt(3, tagLineCount)
            tagLineCountMax = attr.getInt(5, tagLineCountMax)
            tagLineLeftMargin = attr.getDimensionPixelSize(4,
                    tagLineLeftMargin)
            tagLineRightMargin = attr.getDimensionPixelSize(6,
                    tagLineRightMargin)
            autoBreakLine = attr.getBoolean(0, autoBreakLine)
            attr.recycle()
        } catch (e: Exception) {
            LogUtil.exception(e)
        }

    }

    /**
     * タグ一覧に追加
     * @param tag タグオブジェクト
     */
    fun addTag(tag: Tag) {
        tags.add(tag)
    }

    /**
     * タグ一覧をクリア
     */
    fun clearTags() {
        tags.clear()
    }

    /**
     * タグ一覧からタグの行レイアウトを作成
     */
    fun layoutTags() {
        // Clearing first makes every call a full rebuild instead of appending rows.
        tagContentLayout.removeAllViews()
        val widthParam = RelativeLayout.LayoutParams.WRAP_CONTENT
        val heightParam = RelativeLayout.LayoutParams.WRAP_CONTENT
        // 10001 equals BASE_ID + 1, the id later rows compute for row 1, so the second row's BELOW
        // rule finds this one.
        val lineId = 10001
        // 1行あたりのタグ数を算出
        val lineLimitCount = ceil(tags.size / tagLineCount.toFloat()).toInt()
        // 1つでも表示するように最小値を設定
        val lineCount = Math.max(lineLimitCount, 1)

        // 新規でレイアウトを追加
        var tagLine = RelativeLayout(context)
        tagLine.id = lineId

        val layoutParams = RelativeLayout.LayoutParams(widthParam, heightParam)
        // ラインのマージン設定
        layoutParams.setMargins(tagLineLeftMargin, 0, tagLineRightMargin, 0)
        tagContentLayout.addView(tagLine, layoutParams)
        // Row width starts from padding and row margins so the break test compares the whole row
        // extent with the view width.
        var currentLineWidth = defaultLineWidth
        // 現在の行番号(1始まり)
        var lineNumber = 1
        // 行内でのタグの位置(1始まり)
        var positionInLine = 1

        // The label lets return@callback skip only the current tag. Skipped tags add no width, so
        // a later, narrower tag can still land on the last row.
        tags.forEachIndexed callback@{index, element ->
            val tagView = layoutInflater.inflate(tagLayoutId, null)

            // タグビューを完成させる
            // -- 手動でIDをふってタグ一覧を保持
            tagView.tag = index

            // -- テキストをセット
            val tagTxt = tagView.findViewById<View>(R.id.tag_txt) as TextView
            tagTxt.text = element.text
            // Unspecified measuring yields the text's natural width, which is all the break test
            // counts for this tag.
            tagTxt.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val tagSize = tagTxt.measuredWidth

            // -- 選択イベントで親のコールバックを実行
            tagTxt.setOnClickListener { onTagSelected?.invoke(element, index) }

            // 指定されていた場合の装飾
            val attrs = element.attrs
            if (attrs != null) {
                // -- 設定で決められた装飾を行う
                val tagViewBackground = tagTxt.background
                // mutate gives this tag its own drawable state, so color changes don't spread to
                // other views using the same background. The item layout's background must be a
                // GradientDrawable for this cast.
                val bgShape = tagViewBackground.mutate() as GradientDrawable

                // 背景色
                attrs.solidColor?.let {
                    bgShape.setColor(ContextCompat.getColor(tagTxt.context, it))
                }

                // 枠線
                attrs.strokeColor?.let {
                    bgShape.setStroke(DisplayUtils.intDpToPixels(1), ContextCompat.getColor(tagTxt.context, it))
                }

                // フォントカラー
                attrs.fontColor?.let {
                    tagTxt.setTextColor(ContextCompat.getColor(tagTxt.context, it))
                }

                // フォントスタイル
                val typeface = if (attrs.fontStyleBold) Typeface.BOLD else Typeface.NORMAL
                // Applied whenever attrs is set, so fontStyleBold false explicitly sets the normal
                // style.
                tagTxt.setTypeface(null, typeface)
            }

            // -- 行の幅に合わせて改行
            val breakLine: Boolean
            // With autoBreakLine off, a row holds ceil(size / tagLineCount) tags: 7 tags with
            // tagLineCount 3 give rows of 3, 3 and 1.
            breakLine = if (autoBreakLine) {
                // 行幅を超えていたら改行
                val width = width
                val addMargin = if (positionInLine > 1) tagLeftMargin else 0
                val result = width < currentLineWidth + tagSize + addMargin
                result
            } else {
                // 均等分割以上の場合改行
                positionInLine > lineCount
            }

            // 改行が必要な場合
            if (breakLine) {
                // 最大行数に達している場合はこのタグを表示しない
                if (tagLineCountMax > 0 && lineNumber == tagLineCountMax) {
                    // Once the row cap is reached, tags that would need a new row are dropped
                    // rather than shown.
                    return@callback
                }

                // 新しく行を作成
                val newLineLayoutParams = RelativeLayout.LayoutParams(widthParam, heightParam)
                newLineLayoutParams.setMargins(tagLineLeftMargin, tagTopMargin, tagLineRightMargin, 0)
                // The anchor uses lineNumber before it is incremented, which is the row just
                // filled.
                newLineLayoutParams.addRule(RelativeLayout.BELOW, lineNumber + BASE_ID)
                tagLine = RelativeLayout(context)
                lineNumber++
                tagLine.id = lineNumber + BASE_ID
                currentLineWidth = defaultLineWidth
                tagContentLayout.addView(tagLine, newLineLayoutParams)
                positionInLine = 1
            }

            // -- 行に追加
            tagView.id = positionInLine
            val layoutParams = RelativeLayout.LayoutParams(widthParam, heightParam)
            val leftMargin = if (positionInLine > 1) tagLeftMargin else 0
            currentLineWidth += leftMargin
            layoutParams.setMargins(leftMargin, 0, 0, 0)
            // Tag ids restart at 1 in each row and are only resolved within that row. For position
            // 1 the anchor is 0, which RelativeLayout reads as no rule, so the first tag sits at
            // the row's left edge.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, positionInLine - 1)
            tagLine.addView(tagView, layoutParams)
            // Width grows by margin and size exactly as the break test above assumed.
            currentLineWidth += tagSize
            positionInLine++
        }
    }

    /**
     * 指定したインデックス位置のタグを削除
     * @param index タグのインデックス位置
     */
    fun removeTag(index: Int) {
        // Indices of later tags shift down by one and are reassigned by the rebuild.
        tags.removeAt(index)
        layoutTags()
    }

    companion object {
        private const val WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT
        /**
         * Row n gets id BASE_ID + n.
         */
        private const val BASE_ID = 10000
    }

    /**
     * This block follows every property initializer, which Kotlin runs first in declaration order,
     * so the attribute values read here aren't reset to the defaults afterwards.
     */
    init {
        // レイアウトインフレーターとリストを初期化
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        tags = ArrayList<Tag>()

        // 設定を読み出す
        readAttributes(attrs, defStyleAttr)

        // コンテントViewを初期化
        initTagContentLayout()
    }

}
