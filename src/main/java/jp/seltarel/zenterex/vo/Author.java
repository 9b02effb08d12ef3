/*
 * Holds an author's id and name parsed from a JSON object, keeping the raw JSON text through
 * JsonVo.
 */
package jp.seltarel.zenterex.vo;

import jp.seltarel.zenterex.util.LogUtil;

import org.json.JSONObject;

public class Author extends JsonVo {
    long id;
    String name = "";

    public Author() {
        super();
    }

    /**
     * Same value as getId.
     */
    public long getAuthorId() {
        return getId();
    }

    public String getName() {
        return name;
    }

    public void setName(String pVal) {
        this.name = pVal;
    }

    public long getId() {
        return id;
    }

    public void initFromJson(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }

        try {
            this.setJsonText(jsonObj.toString());

            if (jsonObj.has("id") && jsonObj.isNull("id") == false) {
                // A value that cannot be read as a number sets 0.
                this.setId(jsonObj.optLong("id", 0L));
            }

            // Applied after "id", so when both keys are present author_id wins, e.g.
            // {"id":3,"author_id":7} gives 7.
            if (jsonObj.has("author_id") && jsonObj.isNull("author_id") == false) {
                this.setId(jsonObj.optLong("author_id", 0L));
            }

            if (jsonObj.has("name") && jsonObj.isNull("name") == false) {
                this.setName(jsonObj.optString("name"));
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public void setId(long id) {
        this.id = id;
    }

    public Author(JSONObject jsonObj) {
        super();

        if (jsonObj == null) {
            return;
        }

        initFromJson(jsonObj);
    }
}
