package com.talrario.x5fit;

/**
 * Generated resource ID; it must equal the app's compiled resource value.
 */
public final class R$drawable {
    public static final int cmgame_sdk_net_error_icon = 0x7f070157;
}
