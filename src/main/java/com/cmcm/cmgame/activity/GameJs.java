/*
 * Holds the game page's script bridge. Page scripts call the inner interface's methods, and each
 * method posts its work to the activity's UI thread. There the call becomes onJsMessage,
 * showShareDialog or requestExit on BaseH5GameActivity. The inner class is not static, so an
 * instance needs an enclosing GameJs.
 */
package com.cmcm.cmgame.activity;

import android.webkit.JavascriptInterface;

/** The game page's "GameJs" script bridge. */
public class GameJs {
    public final BaseH5GameActivity activity;

    public GameJs(BaseH5GameActivity activity) {
        this.activity = activity;
    }

    /** What the game's scripts may call. */
    public class GameJsInterface {

        @JavascriptInterface
        public void postMessage(final String message) {
            // JavascriptInterface methods are not called on the main thread, so the activity call
            // is posted there before it touches any views.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onJsMessage(message);
                }
            });
        }

        @JavascriptInterface
        public void share(final int type) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showShareDialog(type);
                }
            });
        }

        @JavascriptInterface
        public void exitGame() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.requestExit();
                }
            });
        }
    }
}
