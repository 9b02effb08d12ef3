/*
 * Maps single characters to a vertical-writing draw style made of an angle, X and Y offsets and a
 * flag. A static block builds the table once from groups of characters. findStyle looks up a
 * one-character string and falls back to a rotated default for single-byte characters.
 */
package jp.seltarel.zenterex.viewer.textviewer;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the rotation and offsets used to draw characters in the vertical writing form.
 *
 */
class CharacterTable {
    /**
     * The fields are plain and mutable, and one instance is shared by every character of its
     * group, so changing a field changes all of them.
     */
    static class CharStyle
    {
        float angle, offsetX, offsetY;
        boolean vertical;

        CharStyle(float angle, float ofsX, float ofsY, boolean vert){
            this.angle = angle;
            offsetX = ofsX;
            offsetY = ofsY;
            vertical = vert;
        }
    }

    /**
     * Keys are one-character strings; the map is filled only by the static block and read by
     * findStyle.
     */
    private static final HashMap<String, CharStyle> charStyles = new HashMap<>();

    static {
        // Each group of characters shares one style; it is stored per character.
        for (Map.Entry<String, CharStyle> keyvals : new HashMap<String, CharStyle>(){
            {
                put("、。，．", new CharStyle(0, .7f, -.6f, false));

                put("「『", new CharStyle(90, -1f, -.3f, false));
                put("」』", new CharStyle(90, -.7f, 0, false));

                put("（）【】［］［］〔〕〈〉《》＜＞", new CharStyle(90, -.8f, -.13f, false));

                put("：；＝÷｜", new CharStyle(90, -.9f, -.1f, false));
                put("／", new CharStyle(90, -.9f, .9f, true));

                put("“", new CharStyle(180, -1.2f, .6f, false));
                put("”", new CharStyle(180, -.5f, 1.3f, false));

                put("゛゜", new CharStyle(0, -0f, .1f, false));

                put("—―", new CharStyle(90, -.7f, -.225f, false));
                put("−", new CharStyle(90, -.7f, -.125f, false));
                put("─", new CharStyle(90, -.9f, -.1f, false));
                put("～〜", new CharStyle(90, -.8f, .9f, true));

                put(".,", new CharStyle(0, .7f, -.6f, false));

                put("()[]{}", new CharStyle(90, -.3f, -.15f, false));
                put(":;~|/=-", new CharStyle(90, -.4f, -.1f, false));

                put("…", new CharStyle(270, .1f, .55f, false));
                put("ぁぃぅぇぉっゃゅょァィゥェォッャュョ", new CharStyle(0, .1f, -.1f, false));
                put("ー", new CharStyle(-90, -.05f, .9f, false));

                put("abcdefghijklmnopqrstuvwxyz", new CharStyle(90, -.4f, -.1f, false));

                put("ABCDEFGHIJKLMNOPQRSTUVWXYZ", new CharStyle(90, -.4f, -.1f, false));
                put("⇦⇧⇨⇩", new CharStyle(90, -.9f, -.1f, false));

                put("", new CharStyle(90, 0, -.1f, false));
            }
        }.entrySet())
        {
            // A character repeated inside one key just stores the same style again. The source
            // map's iteration order is unspecified, so a character listed in two groups keeps
            // whichever group comes last.
            for(char c : keyvals.getKey().toCharArray())
            {
                charStyles.put(String.valueOf(c), keyvals.getValue());
            }
        }
    }

    // Returns the stored style for the character; a single-byte character without one gets a default style, otherwise null.
    static CharStyle findStyle(String destroy)
    {
        CharStyle style = charStyles.get(destroy);
        // The byte count uses the default charset: in UTF-8 an ASCII digit is one byte and gets
        // the default, while an unlisted kanji is three bytes and yields null.
        if(style == null && destroy.getBytes().length < 2){
            style = new CharStyle(90, -.4f, -.1f, false);
        }
        return style;
    }
}
