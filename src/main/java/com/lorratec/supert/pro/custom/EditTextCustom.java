/*
 * Lets an EditText declared in XML pick a font file by name through the fontName attribute of the
 * MyTextView styleable. Each constructor routes to init, which marks the view selected and then
 * loads the typeface from assets, but only for inflated views outside the layout editor.
 */
package com.lorratec.supert.pro.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lorratec.supert.pro.R;

public class EditTextCustom extends EditText {

    public EditTextCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public EditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EditTextCustom(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        setSelected(true);
        if (isInEditMode() || attrs == null) {
            return;
        }
        // The TypedArray has to be recycled after reading, which happens below once the font is
        // applied.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
        // The font file is looked up under assets/fonts/.
        String customFont = a.getString(R.styleable.MyTextView_fontName);

        if (customFont != null) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + customFont);
            setTypeface(tf);
        }
        a.recycle();
    }
}
