package com.cmcm.cmgame.activity;

/** The H5 game page of games with in-game payment; its menu floats unless set to "fixed". */
public class H5PayGameActivity extends H5GameActivity {
}
