/*
 * TextView that applies the typeface named by FontAssets.GOTHAM_LIGHT from the assets in every
 * constructor, after super. Any typeface from XML attributes or styles is overridden.
 */
package au.com.synotix.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import au.com.synotix.constants.FontAssets;

/**
 * TextGothamLight, this used to generate text View with Light style
 */
public class TextGothamLight extends AppCompatTextView {

    public TextGothamLight(Context context) {
        super(context);
        applyTypeface(context);
    }

    public TextGothamLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public TextGothamLight(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    /**
     * Every constructor calls this, so each view loads a separate Typeface. When the asset cannot
     * be loaded, createFromAsset throws and the TextView is not built.
     */
    private void applyTypeface(Context context) {
        Typeface typeface;
        typeface = Typeface.createFromAsset(context.getAssets(),
                FontAssets.GOTHAM_LIGHT);

        setTypeface(typeface);
    }
}
