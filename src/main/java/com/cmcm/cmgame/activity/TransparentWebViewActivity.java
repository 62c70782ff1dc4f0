package com.cmcm.cmgame.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** A web page shown over the page below it (transparent background). */
public class TransparentWebViewActivity extends CommonWebviewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Colours a navigation bar: its background, then dark or light text and back icon ("dark" for
     * dark ones); the split line shows under a bar with dark text.
     */
    public static void styleNavigationBar(String backgroundColor, String fontStyle, ImageView backButton, View navBar,
                                          TextView navTitle, View splitLine) {
        navBar.setBackgroundColor(Color.parseColor(backgroundColor));
        boolean dark = "dark".equals(fontStyle);
        int fontColor = dark ? Color.BLACK : Color.WHITE;
        navTitle.setTextColor(fontColor);
        backButton.setColorFilter(fontColor);
        splitLine.setVisibility(dark ? View.VISIBLE : View.GONE);
    }
}
