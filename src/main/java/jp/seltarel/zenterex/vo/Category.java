/*
 * Holds a category id, name and code, built from a JSON object or directly from an id and name.
 */
package jp.seltarel.zenterex.vo;

import org.json.JSONObject;

import jp.seltarel.zenterex.util.LogUtil;

public class Category extends JsonVo {
    int id;
    String name = "";
    /**
     * Public and assigned directly by initFromJson, not through a setter.
     */
    public String code = "";

    public Category() {
        super();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String pVal) {
        this.name = pVal;
    }

    public void initFromJson(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }

        try {
            this.setJsonText(jsonObj.toString());

            if (jsonObj.has("id") && jsonObj.isNull("id") == false) {
                // A value that cannot be read as an int sets 0.
                this.setId(jsonObj.optInt("id", 0));
            }

            if (jsonObj.has("name") && jsonObj.isNull("name") == false) {
                this.setName(jsonObj.optString("name"));
            }

            if (jsonObj.has("code") && jsonObj.isNull("code") == false) {
                this.code = jsonObj.optString("code");
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public Category(JSONObject jsonObj) {
        super();

        if (jsonObj == null) {
            return;
        }

        initFromJson(jsonObj);
    }

    /**
     * Sets the fields without any JSON, so getJsonText returns null; a null pName replaces the
     * empty-string default.
     */
    public Category(int pId, String pName) {
        this.id = pId;
        this.name = pName;
    }
}
