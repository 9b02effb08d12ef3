/*
 * Holds a link's id, name and scheme parsed from a JSON object. There is only the default
 * constructor, so callers create an instance and then call initFromJson; until then name and
 * scheme are null.
 */
package jp.seltarel.zenterex.vo;

import org.json.JSONObject;

import jp.seltarel.zenterex.util.LogUtil;

public class SchemeLink extends JsonVo {
    int id;
    String name;
    String scheme;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getScheme() {
        return scheme;
    }

    public void setId(int pVal) {
        this.id = pVal;
    }

    public void setName(String pVal) {
        this.name = pVal;
    }

    public void setScheme(String pVal) {
        this.scheme = pVal;
    }

    /**
     * A null object returns early without touching jsonText or any field.
     */
    public void initFromJson(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }

        try {
            this.setJsonText(jsonObj.toString());

            // Absent or JSON-null keys keep the current value, so repeated calls on the same
            // instance merge their inputs.
            if (jsonObj.has("id") && jsonObj.isNull("id") == false) {
                this.setId(jsonObj.optInt("id", 0));
            }

            if (jsonObj.has("name") && jsonObj.isNull("name") == false) {
                this.setName(jsonObj.optString("name"));
            }

            if (jsonObj.has("scheme") && jsonObj.isNull("scheme") == false) {
                this.setScheme(jsonObj.optString("scheme"));
            }
        } catch (Exception e) {
            // Fields assigned before the failure keep their new values; the rest are unchanged.
            LogUtil.logException(e);
        }
    }
}
