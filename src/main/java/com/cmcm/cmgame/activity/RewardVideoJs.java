package com.cmcm.cmgame.activity;

/** The game page's "RewardVideo" script bridge. */
public class RewardVideoJs {
    public final BaseH5GameActivity activity;

    public RewardVideoJs(BaseH5GameActivity activity) {
        this.activity = activity;
    }

    /** What the game's scripts may call: the game centre of this app shows no reward videos. */
    public class RewardVideoJsInterface {
    }
}
