package com.leo.sys.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class TextUtil {

    /**
     * Colours text from start to its end.
     */
    public static SpannableString setSpsColor(String text, int color, int start) {
        // text must not be null, and start must lie within 0..length.
        return setSpsColor(text, color, start, text.length());
    }

    /**
     * Colours text from start (inclusive) to end (exclusive).
     */
    public static SpannableString setSpsColor(String text, int color, int start, int end) {
        SpannableString ss = new SpannableString(text);
        // Text inserted later at either edge stays uncoloured. For "abcdef" with 2 and 4, "cd" is
        // coloured.
        ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
