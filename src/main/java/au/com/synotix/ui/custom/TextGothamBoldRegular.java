/*
 * TextView that sets the typeface named by FontAssets.GOTHAM_BOLD from the assets once super has
 * finished in each constructor. This overrides any font that the XML attributes or style supplied.
 */
package au.com.synotix.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import au.com.synotix.constants.FontAssets;

/**
 * TextGothamBoldRegular, this used to generate text View with Bold Regular style
 */
public class TextGothamBoldRegular extends AppCompatTextView {
    public TextGothamBoldRegular(Context context) {
        super(context);
        applyTypeface(context);
    }

    public TextGothamBoldRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public TextGothamBoldRegular(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    /**
     * Each constructor calls this, creating a fresh Typeface per view. If the asset cannot be
     * read, createFromAsset throws and the view is never created.
     */
    private void applyTypeface(Context context) {
        Typeface typeface;
        typeface = Typeface.createFromAsset(context.getAssets(),
                FontAssets.GOTHAM_BOLD);

        setTypeface(typeface);
    }
}
