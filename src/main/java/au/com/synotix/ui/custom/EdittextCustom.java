/*
 * EditText whose constructors each end by applying the typeface named by FontAssets.GOTHAM_BLACK
 * from the assets. Running after super means this font wins over any typeface given in XML or a
 * style.
 */
package au.com.synotix.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import au.com.synotix.constants.FontAssets;

/**
 * EdittextCustom, this used to generate EditText with specific fonts style
 */
public class EdittextCustom extends AppCompatEditText {
    public EdittextCustom(Context context) {
        super(context);
        applyTypeface(context);
    }

    public EdittextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public EdittextCustom(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    /**
     * This runs once per construction and loads a new Typeface each time. createFromAsset throws
     * if the asset is unavailable, which stops the field from being created.
     */
    private void applyTypeface(Context context) {
        Typeface typeface;
        typeface = Typeface.createFromAsset(context.getAssets(),
                FontAssets.GOTHAM_BLACK);

        setTypeface(typeface);
    }
}
