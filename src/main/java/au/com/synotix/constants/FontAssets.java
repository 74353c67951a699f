package au.com.synotix.constants;

/**
 * Asset paths of the fonts the custom views load with Typeface.createFromAsset. The files under
 * assets/fonts are freely licensed DejaVu faces standing in under these names.
 */
public final class FontAssets {

    public static final String GOTHAM_REGULAR = "fonts/gotham_regular.ttf";

    public static final String GOTHAM_BOOK = "fonts/gotham_book.ttf";

    public static final String GOTHAM_LIGHT = "fonts/gotham_light.ttf";

    public static final String GOTHAM_MEDIUM = "fonts/gotham_medium.ttf";

    public static final String GOTHAM_BOLD = "fonts/gotham_bold.ttf";

    public static final String GOTHAM_BLACK = "fonts/gotham_black.ttf";

    private FontAssets() {
    }
}
