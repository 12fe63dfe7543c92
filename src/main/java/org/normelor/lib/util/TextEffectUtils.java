/*
 * Returns a copy of a string with one range coloured by a foreground colour span.
 */
package org.normelor.lib.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文字效果.
 */
public class TextEffectUtils{

    /**
     * Colours the characters from start (inclusive) to end (exclusive).
     */
    public static CharSequence colorText(String text, int color, int start, int end){
        SpannableString spannable = new SpannableString(text);
        // E.g. colorText("Hello", color, 1, 3) colours "el"; a range outside the text makes
        // setSpan throw.
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static CharSequence getColoredText(String text, int color, int start, int end){
        return colorText(text, color, start, end);
    }
}
