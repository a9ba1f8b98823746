package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Description, written from the app's calls: a text drawn in the
 * chart's bottom right corner; empty text draws nothing.
 */
public class Description extends ComponentBase {

    private String mText = "";

    public Description() {
        setTextSize(8f);
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
    }

    public String getText() {
        return mText;
    }
}
