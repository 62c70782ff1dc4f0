/*
 * Forwards one script to the game activity's callJs, skipping it when the activity is finishing or
 * destroyed, so scripts queued during teardown are dropped.
 */
package com.cmcm.cmgame.membership;

public class ScriptRunnable implements Runnable {
    public final MembershipGameJsForGame gameJs;
    public final String script;

    public ScriptRunnable(MembershipGameJsForGame gameJs, String script) {
        this.gameJs = gameJs;
        this.script = script;
    }

    @Override
    public void run() {
        if (!gameJs.gameActivity.isDestroyed() && !gameJs.gameActivity.isFinishing()) {
            gameJs.gameActivity.callJs(script);
        }
    }
}
