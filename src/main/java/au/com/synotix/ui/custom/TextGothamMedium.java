/*
 * TextView that sets the typeface named by FontAssets.GOTHAM_MEDIUM, read from the assets, at the
 * end of each constructor. Because super has already applied attributes and styles, this font
 * takes precedence.
 */
package au.com.synotix.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import au.com.synotix.constants.FontAssets;

/**
 * TextGothamMedium, this used to generate text View with Medium style
 */
public class TextGothamMedium extends AppCompatTextView {

    public TextGothamMedium(Context context) {
        super(context);
        applyTypeface(context);
    }

    public TextGothamMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public TextGothamMedium(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    /**
     * Each of the three constructors calls this, and each call creates a new Typeface. A failing
     * asset load throws from createFromAsset and aborts construction.
     */
    private void applyTypeface(Context context) {
        Typeface typeface;
        typeface = Typeface.createFromAsset(context.getAssets(),
                FontAssets.GOTHAM_MEDIUM);

        setTypeface(typeface);
    }
}
