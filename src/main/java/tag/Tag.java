package tag;

import java.util.HashMap;
import java.util.Map;

import jp.seltarel.zenterex.view.SimpleTagCloudLinkView;

/**
 * One tag of a tag cloud: its position, its text, its colors and the values a tap hands on.
 */
public class Tag {
    private final int id;
    private final String text;
    private Map<SimpleTagCloudLinkView.TagStyleKey, String> styleMap = new HashMap<>();
    public HashMap<Object, Object> params;

    public Tag(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public Map<SimpleTagCloudLinkView.TagStyleKey, String> getStyleMap() {
        return styleMap;
    }

    public void setStyles(Map<SimpleTagCloudLinkView.TagStyleKey, String> styles) {
        this.styleMap = styles;
    }
}
