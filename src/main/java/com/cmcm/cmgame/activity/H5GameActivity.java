/*
 * Reads the game's id, name and url from the intent extras into the base page's fields and runs
 * the base view setup. It then checks the network, loads the url and starts play-time tracking.
 * Reload hides the refresh state, shows the spinner and loads the same url again. Script messages
 * are only logged, and the back key goes through requestExit instead of closing the page at once.
 */
package com.cmcm.cmgame.activity;

import android.view.View;

import com.cmcm.cmgame.R;

import unnamed.Logger;
import unnamed.PlayTimeTracker;

/** The H5 game page: plays the game its intent names (id, name, url) and asks before leaving it. */
public class H5GameActivity extends BaseH5GameActivity {
    public static final String EXTRA_GAME_ID = "ext_game_id";
    public static final String EXTRA_GAME_NAME = "ext_game_name";
    public static final String EXTRA_GAME_URL = "ext_game_url";

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_activity_h5_game;
    }

    @Override
    public void initViews() {
        // These fields are filled first, ahead of the base setup and of the load at the end that
        // uses gameUrl.
        gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        gameName = getIntent().getStringExtra(EXTRA_GAME_NAME);
        gameUrl = getIntent().getStringExtra(EXTRA_GAME_URL);
        super.initViews();
        // The url is loaded after this check whatever the check finds, because nothing here
        // returns early.
        checkNetworkAndShowError();
        webViewWrapper.loadUrl(gameUrl);
        PlayTimeTracker.getInstance().startTiming();
    }

    @Override
    public String getPlayScene() {
        return "h5_game";
    }

    @Override
    public void reloadPage() {
        setRefreshVisible(false);
        setLoading(true);
        webViewWrapper.loadUrl(gameUrl);
    }

    @Override
    public void onJsMessage(String jsMessage) {
        Logger.INSTANCE.info(tag, "js message: " + jsMessage);
    }

    @Override
    public void setLoading(boolean isShow) {
        loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        requestExit();
    }
}
