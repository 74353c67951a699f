/*
 * Span that forces one Typeface onto the paint used both to draw and to measure the text it
 * covers. Line widths are therefore computed with the same font that is drawn.
 */
package au.com.synotix.ui.custom;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * CustomTypefaceSpan applies the given typeface when text is drawn and measured
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    /**
     * Only the typeface changes. The paint's size, colour and flags stay as they were.
     */
    private static void applyTypeface(Paint p, Typeface tf) {
        p.setTypeface(tf);
    }
}
