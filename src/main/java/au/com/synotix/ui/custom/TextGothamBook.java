/*
 * TextView that loads the typeface named by FontAssets.GOTHAM_BOOK from the assets after super in
 * each constructor. It replaces any typeface chosen by the layout or style.
 */
package au.com.synotix.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import au.com.synotix.constants.FontAssets;

public class TextGothamBook extends AppCompatTextView {

    public TextGothamBook(Context context) {
        super(context);
        applyTypeface(context);
    }

    public TextGothamBook(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public TextGothamBook(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    /**
     * This is shared by all three constructors and creates one Typeface per instance.
     * createFromAsset throws if the asset is missing, so construction fails.
     */
    private void applyTypeface(Context context) {
        Typeface typeface;
        typeface = Typeface.createFromAsset(context.getAssets(),
                FontAssets.GOTHAM_BOOK);

        setTypeface(typeface);
    }
}
