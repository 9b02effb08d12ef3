/*
 * Models one recommendation section: a title, a link for showing more, display options, and lists
 * of RecommendProductVO and SearchInfoKeyword items built from JSON. initFromJson sets the text
 * fields and passes the two arrays to parseProducts and parseKeywordList, which callers can also
 * call directly. hasMore, sortOrder, hidden and requestCount are never read from JSON and change
 * only through their setters.
 */
package jp.seltarel.zenterex.vo.product;

import java.util.ArrayList;

import jp.seltarel.zenterex.util.JsonUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.vo.JsonVo;
import app.model2.SearchInfoKeyword;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductSection extends JsonVo {
    private String title = "";
    private String moreScheme = "";
    private boolean isScrollable = false;// Y:横スクロールする　N:しない
    private String torosReqType = "";
    private int sortOrder = 0;
    private boolean hasMore = false;
    private String rcmId = "";
    private boolean hidden = false;
    private int requestCount = 0;


    /**
     * Starts empty. setProducts may replace it with any list, including null, and parseProducts
     * then swaps a null list for a new one.
     */
    private ArrayList<RecommendProductVO> products = new ArrayList<>();
    private ArrayList<SearchInfoKeyword> keywordList = new ArrayList<>();

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public ProductSection() {

    }

    public ProductSection(JSONObject json) {
        initFromJson(json);
    }

    public boolean hasMoreFlag() {
        return hasMore;
    }

    public boolean isScrollable() {
        return isScrollable;
    }

    public String getRcmId() {
        return rcmId;
    }

    public ArrayList<SearchInfoKeyword> getKeywordList() {
        return keywordList;
    }

    public ArrayList<RecommendProductVO> getProducts() {
        return products;
    }

    public String getMoreScheme() {
        return moreScheme;
    }

    public String getTorosReqType() {
        return torosReqType;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Absent or null keys keep the current values. One try block covers all keys, so an exception
     * skips the later ones.
     */
    public synchronized void initFromJson(JSONObject json) {

        if (json == null) {
            return;
        }
        try {
            setJsonText(json.toString());
            if (json.has("title") && !json.isNull("title")) {
                setTitle(json.optString("title", ""));
            }

            if (json.has("more_scheme") && !json.isNull("more_scheme")) {
                setMoreScheme(json.optString("more_scheme", ""));
            }

            if (json.has("is_scrollable") && !json.isNull("is_scrollable")) {
                setScrollable(json.optString("is_scrollable", "N"));
            }

            if (json.has("toros_req_type") && !json.isNull("toros_req_type")) {
                setTorosReqType(json.optString("toros_req_type", ""));
            }

            if (json.has("rcm_id") && !json.isNull("rcm_id")) {
                setRcmId(json.optString("rcm_id", ""));
            }

            if (json.has("products") && !json.isNull("products")) {
                parseProducts(json.optJSONArray("products"));
            }

            if (json.has("keyword_list") && !json.isNull("keyword_list")) {
                parseKeywordList(json.optJSONArray("keyword_list"));
            }
        } catch (Exception e) {
            LogUtil.p(e);
        }
    }

    /**
     * Empties the current list before swapping in the newly parsed one, so a list taken earlier
     * from getKeywordList is left empty. If parseList throws, the field keeps the old list, now
     * empty.
     */
    public synchronized void parseKeywordList(JSONArray jsonArray) {

        if (jsonArray == null) {
            return;
        }

        try {
            keywordList.clear();
            keywordList = JsonUtils.parseList(jsonArray.toString(), SearchInfoKeyword.class);
        } catch (Exception e) {
            LogUtil.p(e);
        }
    }

    /**
     * A null or empty array returns early without clearing, so the previous products stay.
     * Otherwise the list is cleared in place and rebuilt, skipping entries that are not JSON
     * objects; for example, [{...}, 5, {...}] yields two products.
     */
    public synchronized void parseProducts(JSONArray jsonArray) {
        if (products == null) {
            products = new ArrayList<>();
        }

        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }

        products.clear();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                if (obj != null) {
                    RecommendProductVO product = new RecommendProductVO(obj);
                    products.add(product);
                }
            }
        } catch (Exception ex) {
            LogUtil.p(ex);
        }
    }

    public void setHasMore(boolean value) {
        hasMore = value;
    }

    /**
     * Case-insensitive: "Y" or "y" gives true, and any other value, null included, gives false.
     */
    public void setScrollable(String value) {
        isScrollable = "Y".equalsIgnoreCase(value);
    }

    public void setRcmId(String value) {
        rcmId = value;
    }

    public void setProducts(ArrayList<RecommendProductVO> products) {
        this.products = products;
    }

    public void setMoreScheme(String value) {
        moreScheme = value;
    }

    public void setTorosReqType(String value) {
        torosReqType = value;
    }

    public void setSortOrder(int value) {
        sortOrder = value;
    }

    public void setTitle(String value) {
        title = value;
    }
}
