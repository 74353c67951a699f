/*
 * TextView that loads the typeface named by FontAssets.GOTHAM_REGULAR from the assets after super
 * in every constructor. The font therefore overrides whatever typeface the layout attributes or
 * style set.
 */
package au.com.synotix.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import au.com.synotix.constants.FontAssets;

/**
 * TextGothamRegular, this used to generate text View with Regular style
 */
public class TextGothamRegular extends AppCompatTextView {

    public TextGothamRegular(Context context) {
        super(context);
        applyTypeface(context);
    }

    public TextGothamRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public TextGothamRegular(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    /**
     * All constructors call this, so each instance gets its own Typeface. createFromAsset throws
     * if the asset cannot be read, so the view fails to construct.
     */
    private void applyTypeface(Context context) {
        Typeface typeface;
        typeface = Typeface.createFromAsset(context.getAssets(),
                FontAssets.GOTHAM_REGULAR);

        setTypeface(typeface);
    }
}
