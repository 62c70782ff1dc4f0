/*
 * Opens the shared web page with a title: start packs the url and the title into the extras that
 * the base onCreate and this onCreate read back.
 */
package com.cmcm.cmgame.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** The feedback web page, with its title. */
public class FeedBackWebActivity extends CommonWebviewActivity {

    public static void start(Context context, String url, String title) {
        context.startActivity(new Intent(context, FeedBackWebActivity.class)
                .putExtra("key_target_url", url).putExtra("key_title", title));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the page load has already started when the title is
        // set.
        setTitle(getIntent().getStringExtra("key_title"));
    }
}
