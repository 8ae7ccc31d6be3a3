/*
 * Colors the first case-insensitive occurrence of a search string inside a text with the app's
 * primary color and returns it as a SpannableString. A single eagerly created instance is shared;
 * the two context-taking methods resolve the color (one also formats a string resource first) and
 * both delegate to highlightMatches.
 */
package com.dalnobex.event.utils;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.dalnobex.iadc102019.R;

public class HighlightHelper {

    private static HighlightHelper instance = new HighlightHelper();

    private HighlightHelper() {
    }

    public static HighlightHelper getInstance() {
        return instance;
    }

    public SpannableString highlightResource(Context context, @StringRes int textMessage, String stringToHighlight) {
        // The highlighted string is also the format argument, so it appears in the resulting text.
        String text = context.getString(textMessage, stringToHighlight);
        int textColor = ContextCompat.getColor(context,  R.color.colorPrimary);
        return highlightMatches(text, stringToHighlight,textColor);
    }

    public SpannableString highlightInContext(Context context, String text, String stringToHighlight) {
        int textColor = ContextCompat.getColor(context,  R.color.colorPrimary);
        return highlightMatches(text, stringToHighlight, textColor);
    }

    public SpannableString highlightMatches(String textMessage, String stringToHighlight, @ColorInt int textColor) {
        try{
            if(textMessage.toLowerCase().contains(stringToHighlight.toLowerCase())) {

                // Only the first match is colored; for "Hello World" and "world", startIndex is 6
                // and endIndex 11.
                int startIndex = textMessage.toLowerCase().indexOf(stringToHighlight.toLowerCase());
                int endIndex = startIndex + stringToHighlight.length();

                /* Set the color span behaviour using SPAN_EXCLUSIVE_EXCLUSIVE */
                SpannableString spanMessage = new SpannableString(textMessage);


                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textColor);

                // Exclusive-exclusive keeps text later inserted at either edge uncolored.
                spanMessage.setSpan(foregroundColorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                return spanMessage;
            }
        }
           catch(Exception e){
                // Any failure, such as a null search string, is printed and falls through to an
                // unstyled copy of the text.
                e.printStackTrace();
        }
        return new SpannableString(textMessage);
    }

}
