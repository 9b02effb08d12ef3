/*
 * String helpers for Japanese text. They convert ASCII letters and digits to and from full-width
 * forms, turn hiragana into katakana, format numbers with grouping, test for null or empty
 * (treating the text "null" as empty), and highlight search keywords. Highlighting normalizes the
 * keyword and every substring of the source with normalizeForSearch. Matching substrings are then
 * marked either with color spans or with HTML font tags.
 */
package jp.seltarel.zenterex.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.text.Normalizer;
import java.util.HashSet;
import java.util.Locale;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.application.AppGlobalApplication;

public class StringUtils {
    /**
     * 半角英字を全角英字に変換します。
     */
    public static String toFullWidthAlphabet(String str) {
        // Each ASCII letter shifts into the full-width block, so 'a' (0x61) becomes 0xFF41 and 'Z'
        // (0x5A) becomes 0xFF3A. Digits, punctuation and other characters are copied unchanged,
        // and a null str throws.
        StringBuffer sb = new StringBuffer(str);
        for (int i = 0; i < str.length(); i++) {
            int ch = str.charAt(i);
            if (ch >= 0x61 && ch <= 0x7A) {
                // Small letters
                sb.setCharAt(i, (char) ((ch - 0x61) + 0xFF41));
            }
            else if (ch >= 0x41 && ch <= 0x5A) {
                // Capital letters
                sb.setCharAt(i, (char) ((ch - 0x41) + 0xFF21));
            }
        }

        return sb.toString();
    }

    /**
     * カタカナへの変換文字
     */
    public static String toKatakana(String src) {
        // Each character in the Unicode HIRAGANA block moves up 0x60 code points to its katakana
        // form, so U+3042 becomes U+30A2. Other characters pass through.
        int n = src.length();
        StringBuilder builder = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            char c = src.charAt(i);
            Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
            if (block != null && block.equals(Character.UnicodeBlock.HIRAGANA)) {
                c += 0x60;
            }
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * カンマ文字数フォーマット
     *
     * @param number 数字
     * @return 3桁ごとにカンマのつく数字
     */
    public static String formatNumberWithComma(int number) {
        String result = "";
        try {
            // Uses the default locale's grouping separator, so 1234567 gives "1,234,567" in
            // locales that group with commas. Negatives keep their sign.
            result = String.format(Locale.getDefault(), "%,d", number);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
            result = String.valueOf(number);
        }

        return result;
    }

    public static String formatNumberStringWithComma(String numString) {
        String result = "";
        try {
            // Text that is not a plain int, such as "12.5", "abc" or a value past the int range,
            // is returned as given; null is returned as null.
            int number = Integer.valueOf(numString);

            result = formatNumberWithComma(number);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
            result = numString;
        }

        return result;
    }

    public static boolean isNullOrEmpty(String value) {
        // The four-letter text "null" counts as empty, but whitespace-only strings do not.
        return value == null || value.length() < 1 || "null".equals(value);
    }

    /**
     * 検索用に文字列を正規化 (大文字・小文字、ひらがな・カタカナ、「〜」「～」を区別しない)
     */
    private static String normalizeForSearch(String src) {
        // Steps run in order: upper-casing, then NFKC folding of full-width and half-width forms,
        // then hiragana to katakana, then both wave-dash forms to '~'. If any step throws, the
        // partly converted string is returned.
        String s = src;
        try {
            s = s.toUpperCase();
            s = Normalizer.normalize(s, Normalizer.Form.NFKC);
            s = toKatakana(s);
            s = s.replace('\u301c', '~');
            s = s.replace('\uff5e', '~');
        } catch (Exception ignore) {
        }

        return s;
    }

    /**
     * 検索用に文字列をハイライト
     */
    public static SpannableString highlightSearchKeyword(String source, String keyword) {
        SpannableString spannableString = new SpannableString(source);
        if (isNullOrEmpty(source) || isNullOrEmpty(keyword)) {
            return spannableString;
        }

        // Every substring of source is normalized and compared with the normalized keyword, so the
        // work grows with the square of the source length. Because normalization can change
        // length, a match may span a different number of characters than the keyword.
        String searchKeyword = normalizeForSearch(keyword);
        int len = source.length();
        for (int i = 0; i < len; i++) {
            for (int j = i + 1; j < len + 1; j++) {
                String idxStr = source.substring(i, j);
                if(normalizeForSearch(idxStr).equals(searchKeyword)) {
                    // Overlapping or repeated matches each get their own span, and the color is
                    // looked up from resources on every match.
                    spannableString.setSpan(new ForegroundColorSpan(AppGlobalApplication.getInstance().getResources().getColor(R.color.app_font_color_search_key_word_highlight)), i, j, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
        return spannableString;
    }

    /**
     * 検索用に文字列をハイライト
     */
    public static String highlightKeywordWithColor(String source, String keyword, String colorCode) {
        if (isNullOrEmpty(source) || isNullOrEmpty(keyword) || isNullOrEmpty(colorCode)) {
            return source;
        }

        // Newlines are removed first because "\n" is the marker used by the replacements below.
        source = source.replaceAll("\n", "");

        String searchKeyword = normalizeForSearch(keyword);
        int len = source.length();
        // Collecting distinct matching substrings means each is wrapped once per replace pass
        // rather than once per position.
        HashSet<String> sets = new HashSet<>();
        for (int i = 0; i < len; i++) {
            for (int j = i + 1; j < len + 1; j++) {
                String idxStr = source.substring(i, j);
                if(normalizeForSearch(idxStr).equals(searchKeyword)) {
                    sets.add(idxStr);
                }
            }
        }
        for (String key : sets) {
            // Each occurrence becomes "\n" + key + "\n\n". With source "abc", keyword "b" and
            // color "#ff0000", this gives "a\nb\n\nc", and the next two lines turn that into
            // "a<font color='#ff0000'>b</font>c".
            source = source.replace(key, "\n" + key + "\n" + "\n");
        }
        // Double newlines must become closing tags before single newlines become opening tags, or
        // the closing markers would be consumed as openings.
        source = source.replaceAll("\n" + "\n", "</font>");
        source = source.replaceAll("\n", "<font color='" + colorCode + "'>");

        return source;
    }

    /**
     * 全角英字を半角に変換します。
     *
     * @param str 変換対象の文字列
     * @return 変換後の文字列
     */
    public static String toHalfWidthAlphabet(String str) {
        // Reverses toFullWidthAlphabet: 0xFF41 to 0xFF5A map to 'a' to 'z', and 0xFF21 to 0xFF3A
        // map to 'A' to 'Z'. Everything else is unchanged.
        StringBuffer sb = new StringBuffer(str);
        for (int i = 0; i < sb.length(); i++) {
            char ch = sb.charAt(i);
            if (ch >= '\uFF41' && ch <= '\uFF5A') {
                // Small letters
                sb.setCharAt(i, (char) (ch - 0xFF41 + 0x61));
            } else if (ch >= '\uFF21' && ch <= '\uFF3A') {
                // Capital letters
                sb.setCharAt(i, (char) (ch - 0xFF21 + 0x41));
            }
        }
        return sb.toString();
    }

    /**
     * 全角数字を半角に変換します。
     *
     * @param str 変換対象の文字列
     * @return 変換後の文字列
     */
    public static String toHalfWidthDigits(String str) {
        // Full-width digits U+FF10 to U+FF19 map to '0' to '9', and other characters are kept.
        StringBuffer sb = new StringBuffer(str);
        for (int i = 0; i < sb.length(); i++) {
            char ch = sb.charAt(i);
            if (ch >= '\uFF10' && ch <= '\uFF19') {
                sb.setCharAt(i, (char) (ch - 0xFF10 + 0x30));
            }
        }
        return sb.toString();
    }
}
