/*
 * A text view whose font comes from the fontName XML attribute. init, called by every constructor,
 * sets the selected state first, so it also applies in the layout preview and to views built in
 * code, and then skips font loading in those two cases.
 */
package com.lorratec.supert.pro.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorratec.supert.pro.R;

public class TextViewCustom extends AppCompatTextView {

    public TextViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextViewCustom(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        setSelected(true);
        if (isInEditMode() || attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
        // The named file is loaded from assets/fonts/.
        String customFont = a.getString(R.styleable.MyTextView_fontName);

        // Without a fontName attribute the view keeps the typeface from its style.
        if (customFont != null) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + customFont);
            setTypeface(tf);
        }
        a.recycle();
    }
}
