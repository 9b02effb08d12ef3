/*
 * Describes a response holding banners, titles, products and a total count, each bound to its JSON
 * key by Gson's @SerializedName. create hands a JSONObject to JsonUtils.parseObject with this
 * class as the target. The Side and ListType enums translate one-letter codes into constants.
 */
package jp.seltarel.zenterex.vogson.nowfree;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import jp.seltarel.zenterex.util.JsonUtils;
import app.model3.Banner;
import app.model3.ValueObject;
import app.model3.ProductItem;

import org.json.JSONObject;

public class NowFreeResponse implements ValueObject {

    public enum Side implements ValueObject {
        LEFT("H"),
        RIGHT("D");

        String value;

        Side(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Searches the constants one by one, comparing codes. An unknown code returns null, and a
         * null argument throws NullPointerException because equals is called on it.
         */
        public static Side convert(String type) {

            Side[] types = values();
            for (Side myType : types) {
                if (type.equals(myType.value)) {
                    return myType;
                }
            }
            return null;
        }
    }

    public enum ListType implements ValueObject {
        READ_COUNT("P"),
        NEW("N");

        String value;

        ListType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Same lookup as Side.convert: "P" gives READ_COUNT, "N" gives NEW, and anything else
         * gives null.
         */
        public static ListType convert(String type) {

            ListType[] types = values();
            for (ListType myType : types) {
                if (type.equals(myType.value)) {
                    return myType;
                }
            }
            return null;
        }
    }


    @SerializedName("banners")
    public ArrayList<Banner> bannerList = new ArrayList<>();

    @SerializedName("title")
    public ArrayList<String> titleList = new ArrayList<>();

    @SerializedName("products")
    public ArrayList<ProductItem> productList = new ArrayList<>();

    @SerializedName("total_count")
    public int totalCount;

    public static NowFreeResponse create(JSONObject json){
        return JsonUtils.parseObject(json, NowFreeResponse.class);
    }
}
