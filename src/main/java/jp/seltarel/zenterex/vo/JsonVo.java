/*
 * Base for value objects that keep the JSON text they were parsed from; subclasses call
 * setJsonText at the start of parsing.
 */
package jp.seltarel.zenterex.vo;

import org.json.JSONObject;

public class JsonVo {
    public static String DEFAULT_DATE_FORMAT_STRING = "yyyy-MM-dd HH:mm:ss";

    protected String jsonText;

    public JsonVo() {

    }

    public String getJsonText() {
        return jsonText;
    }

    public void setJsonText(String pVal) {
        this.jsonText = pVal;
    }

    public JsonVo(JSONObject jsonObj) {
        // Calling toString on a null argument throws, so this constructor needs a non-null object.
        setJsonText(jsonObj.toString());
    }
}
