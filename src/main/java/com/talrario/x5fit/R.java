package com.talrario.x5fit;

public final class R {
    /**
     * Generated resource ID; it must equal the app's compiled resource value.
     */
    public static final class drawable {
        public static final int cmgame_sdk_net_error_icon = 0x7f070157;
    }

    /**
     * Generated resource IDs; each must equal the app's compiled resource value.
     */
    public static final class string {
        public static final int app_name = 0x7f0f005d;

        public static final int cmgame_sdk_membership_failed_no_wx_install = 0x7f0f015c;

        public static final int cmgame_sdk_net_error_text = 0x7f0f015e;

        public static final int cmgame_sdk_pay_title = 0x7f0f0162;
    }
}
