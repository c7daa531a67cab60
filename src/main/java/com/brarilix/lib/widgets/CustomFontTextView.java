/*
 * A TextView subclass created from XML attributes. Both constructors defer to TextView and then
 * call style, which returns at once, so the view draws exactly like a plain TextView.
 */
package com.brarilix.lib.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CustomFontTextView extends TextView {
    public CustomFontTextView(Context contexts, AttributeSet attrs) {
        super(contexts, attrs);
        style(contexts, attrs);
    }

    public CustomFontTextView(Context contexts, AttributeSet attrs, int defStyle) {
        super(contexts, attrs, defStyle);
        style(contexts, attrs);
    }

    private void style(Context context, AttributeSet attrs) {
        return;
    }
}
