/*
 * Holds a single style resource ID as a compile-time constant.
 */
package theme;

public final class ThemeIds {

    private ThemeIds() {
    }

    public static final class Style {

        public static final int appTheme = 2132018002;

        private Style() {
        }
    }
}
