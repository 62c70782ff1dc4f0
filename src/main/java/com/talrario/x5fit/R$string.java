package com.talrario.x5fit;

/**
 * Generated resource IDs; each must equal the app's compiled resource value.
 */
public final class R$string {
    public static final int app_name = 0x7f0f005d;

    public static final int cmgame_sdk_membership_failed_no_wx_install = 0x7f0f015c;

    public static final int cmgame_sdk_net_error_text = 0x7f0f015e;

    public static final int cmgame_sdk_pay_title = 0x7f0f0162;
}
