/*
 * An AppCompatTextView that, when inflated with XML attributes, passes itself, those attributes,
 * its own styleable array and the index of its customFont attribute to
 * AppUtils.applyTypefaceFromAttrs once the superclass constructor has run.
 */
package com.learn.language.customfont;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.language.learnkorean.R;
import com.learn.language.misc.AppUtils;

public class FontableTextView extends AppCompatTextView {

    /**
     * Built from code there is no AttributeSet, so the AppUtils step is skipped and the text keeps
     * the superclass defaults.
     */
    public FontableTextView(Context context) {
        super(context);
    }

    public FontableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppUtils.applyTypefaceFromAttrs(this, context, attrs, R.styleable.learn_customfont_FontableTextView,
                R.styleable.learn_customfont_FontableTextView_customFont);
    }

    /**
     * The default style goes only to the superclass; the AppUtils call is the same as in the
     * two-argument form.
     */
    public FontableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppUtils.applyTypefaceFromAttrs(this, context, attrs, R.styleable.learn_customfont_FontableTextView,
                R.styleable.learn_customfont_FontableTextView_customFont);
    }
}
