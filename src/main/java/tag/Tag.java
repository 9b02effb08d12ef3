package tag;

import java.util.Map;

import jp.seltarel.zenterex.view.SimpleTagCloudLinkView;

/**
 * One tag of a tag cloud: its text and the optional style the cloud draws it with. The id is
 * the caller's position for it and is not kept.
 */
public class Tag {
    private final String text;
    private Map<SimpleTagCloudLinkView.TagStyleKey, String> styleMap;

    public Tag(int id, String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public Map<SimpleTagCloudLinkView.TagStyleKey, String> getStyleMap() {
        return styleMap;
    }

    public void setStyles(Map<SimpleTagCloudLinkView.TagStyleKey, String> styleMap) {
        this.styleMap = styleMap;
    }
}
