/*
 * TextView that applies the typeface named by FontAssets.GOTHAM_BLACK, loaded from the assets, at
 * the end of each constructor. Because super runs first, any typeface from layout attributes or
 * styles is replaced.
 */
package au.com.synotix.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import au.com.synotix.constants.FontAssets;

/**
 * TextGothamBlackRegular, this used to generate text View with Black Regular style
 */
public class TextGothamBlackRegular extends AppCompatTextView {
    public TextGothamBlackRegular(Context context) {
        super(context);
        applyTypeface(context);
    }

    public TextGothamBlackRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public TextGothamBlackRegular(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    /**
     * All three constructors call this, so every instance holds its own Typeface. A missing or
     * unreadable asset makes createFromAsset throw and construction fail.
     */
    private void applyTypeface(Context context) {
        Typeface typeface;
        typeface = Typeface.createFromAsset(context.getAssets(),
                FontAssets.GOTHAM_BLACK);

        setTypeface(typeface);
    }
}
