/*
 * CheckBox that reads the typeface named by FontAssets.GOTHAM_REGULAR from the assets and applies
 * it at the end of each constructor. Since super has already run, the font overrides whatever the
 * layout attributes or style chose.
 */
package au.com.synotix.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import au.com.synotix.constants.FontAssets;

/**
 * CheckboxGothamRegular, this used to generate CheckBox with Regular typeface
 */
public class CheckboxGothamRegular extends AppCompatCheckBox {

    public CheckboxGothamRegular(Context context) {
        super(context);
        applyTypeface(context);
    }

    public CheckboxGothamRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public CheckboxGothamRegular(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    /**
     * Each constructor calls this, so every checkbox creates a separate Typeface. An asset that
     * fails to load makes createFromAsset throw during construction.
     */
    private void applyTypeface(Context context) {
        Typeface typeface;
        typeface = Typeface.createFromAsset(context.getAssets(),
                FontAssets.GOTHAM_REGULAR);

        setTypeface(typeface);
    }
}
