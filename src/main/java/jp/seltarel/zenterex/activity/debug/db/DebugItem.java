/*
 * A row model that pairs a DebugItemViewType with its text, built either directly or through
 * DebugItemBuilder. equals compares the view type by identity and the text by value, with two null
 * texts counted as equal. hashCode uses only the view type, so equal items always share a hash.
 */
package jp.seltarel.zenterex.activity.debug.db;

public class DebugItem {
    DebugItemViewType viewType;

    String mainText;

    public DebugItem(DebugItemViewType viewType, String mainText) {
        this.viewType = viewType;
        this.mainText = mainText;
    }

    public String getMainText() {
        return mainText;
    }

    public DebugItemViewType getViewType() {
        return viewType;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public void setViewType(DebugItemViewType viewType) {
        this.viewType = viewType;
    }

    @Override
    public boolean equals(Object object){

        if ( this == object) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        DebugItem other = (DebugItem)object;
        if (this.viewType != other.viewType){
            return false;
        }
        if (this.mainText != null){
            return this.mainText.equals(other.mainText);
        }

        return other.mainText == null;
    }

    @Override
    public int hashCode() {

        int result = 0;

        if (viewType != null){
            result += viewType.hashCode();
        }

        return result;

    }

    /**
     * Reads both fields through the builder's static accessors, since the builder's fields are
     * private.
     */
    DebugItem(DebugItemBuilder builder) {
        viewType = DebugItemBuilder.getViewType(builder);
        mainText = DebugItemBuilder.getMainText(builder);
    }


    /**
     * Holds the two values given to its constructor and has no setters; build creates a new
     * DebugItem from them each time it is called.
     */
    public static class DebugItemBuilder {
        private DebugItemViewType viewType;

        private String mainText;

        public DebugItemBuilder(DebugItemViewType viewType, String mainText){
            this.viewType = viewType;
            this.mainText = mainText;
        }

        static String getMainText(DebugItemBuilder debugItemBuilder){
            return debugItemBuilder.mainText;
        }

        static DebugItemViewType getViewType(DebugItemBuilder debugItemBuilder){
            return debugItemBuilder.viewType;
        }


        public DebugItem build() {

            return new DebugItem(this);
        }
    }
}
