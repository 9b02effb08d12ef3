/*
 * Fills the "%s" placeholders of a format text one at a time with target strings and records the
 * character range each target takes; build() then attaches each recorded span object over its
 * range, so addSpan calls must follow the placeholders' order and come before build.
 */
package jp.seltarel.zenterex.kotlin.view

import android.text.SpannableString

class SpannableFormatString(private var format: String) {

    private val spans = ArrayList<SpanEntry>()

    private fun replacePlaceholder(src: String): Pair<Int, Int> {
        val start = format.indexOf("%s")
        if (start < 0) {
            return 0 to 0
        }
        val end = start + src.length
        format = format.replaceFirst("%s", src)
        return start to end
    }

    fun addSpan(target: String, attrs: List<Any>, flags: Int): SpannableFormatString {
        val (start, end) = replacePlaceholder(target)
        // When no placeholder is left, replacePlaceholder returns 0 to 0, so no span is recorded
        // for that target.
        if (end > 0) {
            spans.add(SpanEntry(start, end, attrs, flags))
        }
        return this
    }

    fun build(): SpannableString {
        val spannable = SpannableString(format)
        for (entry in this.spans) {
            for (span in entry.Spans) {
                spannable.setSpan(span, entry.start, entry.end, entry.flags)
            }
        }
        return spannable
    }

    private inner class SpanEntry(val start: Int, val end: Int, val Spans: List<Any>, val flags: Int)
}
