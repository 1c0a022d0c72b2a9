package com.learn.language.customfont;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.z;

import com.learn.language.StyleableAttrs;
import com.learn.language.misc.AppUtils;

/**
 * Text view whose typeface comes from the learn_customfont_FontableTextView attributes; the
 * single-argument constructor leaves the default typeface.
 */
public class FontableTextView extends z {

    public FontableTextView(Context context) {
        super(context);
    }

    public FontableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppUtils.applyTypefaceFromAttrs(this, context, attrs, StyleableAttrs.learn_customfont_FontableTextView, 0);
    }

    public FontableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppUtils.applyTypefaceFromAttrs(this, context, attrs, StyleableAttrs.learn_customfont_FontableTextView, 0);
    }
}
