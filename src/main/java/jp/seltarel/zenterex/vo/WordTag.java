/*
 * Holds a word tag's id, word, scheme, colour flag and title parsed from a JSON object in the
 * constructor. Text fields start as empty strings, so keys missing from the JSON leave "" rather
 * than null.
 */
package jp.seltarel.zenterex.vo;

import org.json.JSONObject;

import jp.seltarel.zenterex.util.LogUtil;

public class WordTag extends JsonVo {
    int id;
    String word = "";
    String scheme = "";
    String color = "";
    String title = "";

    /**
     * A null object leaves all defaults in place and jsonText null.
     */
    public WordTag(JSONObject j) {
        initFromJson(j);
    }

    public String getColor() {
        return color;
    }

    public int getId() {
        return id;
    }

    public String getScheme() {
        return scheme;
    }

    public String getWord() {
        return word;
    }

    /**
     * True only for the exact string "Y", so "y" or "true" count as not coloured.
     */
    public boolean isColored() {
        return "Y".equals(color);
    }

    public void setColor(String pVal) {
        this.color = pVal;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int pVal) {
        this.id = pVal;
    }

    public void setScheme(String pVal) {
        this.scheme = pVal;
    }

    public void initFromJson(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }

        try {
            this.setJsonText(jsonObj.toString());

            if (jsonObj.has("id") && jsonObj.isNull("id") == false) {
                this.setId(jsonObj.optInt("id", 0));
            }

            if (jsonObj.has("word") && jsonObj.isNull("word") == false) {
                this.setWord(jsonObj.optString("word"));
            }

            if (jsonObj.has("scheme") && jsonObj.isNull("scheme") == false) {
                this.setScheme(jsonObj.optString("scheme"));
            }

            if (jsonObj.has("is_color") && jsonObj.isNull("is_color") == false) {
                // The JSON key is_color is stored in the color field, which isColored then
                // compares with "Y".
                this.setColor(jsonObj.optString("is_color"));
            }

            if (jsonObj.has("title") && jsonObj.isNull("title") == false) {
                this.setTitle(jsonObj.optString("title"));
            }
        } catch (Exception e) {
            // Fields assigned before the failure keep their new values; the rest stay at their
            // defaults.
            LogUtil.logException(e);
        }
    }

    public void setWord(String pVal) {
        this.word = pVal;
    }

    public void setTitle(String pVal) {
        this.title = pVal;
    }
}
