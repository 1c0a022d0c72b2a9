/*
 * Applies a given Typeface object rather than looking one up by family name, both when drawing and
 * when measuring, so the measured width matches the drawn text.
 */
package com.learn.language.misc;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class StyledTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public StyledTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    private static void applyTypeface(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // Styles the old paint had but the new face lacks are faked: old bold-italic (3) against
        // an italic face (2) leaves 1, so only bold is faked.
        int fakeStyle = oldStyle & ~tf.getStyle();

        if ((fakeStyle & Typeface.BOLD) != 0)
            paint.setFakeBoldText(true);

        if ((fakeStyle & Typeface.ITALIC) != 0)
            paint.setTextSkewX(-0.25F);

        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}
