/*
 * Button that loads the typeface named by FontAssets.GOTHAM_REGULAR from the app assets and sets
 * it in every constructor. Because this happens after super runs, it replaces any typeface set by
 * the XML attributes or the style.
 */
package au.com.synotix.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import au.com.synotix.constants.FontAssets;

/**
 * ButtonTextCustom, this used to generate Button with Gotham Regular typeface
 */
public class ButtonTextCustom extends AppCompatButton {
    public ButtonTextCustom(Context context) {
        super(context);
        applyTypeface(context);
    }

    public ButtonTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public ButtonTextCustom(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    /**
     * All three constructors call this, and each instance loads its own Typeface. If the asset
     * cannot be loaded, createFromAsset throws and the button is never built.
     */
    private void applyTypeface(Context context) {
        Typeface typeface;
        typeface = Typeface.createFromAsset(context.getAssets(),
                FontAssets.GOTHAM_REGULAR);

        setTypeface(typeface);
    }
}
