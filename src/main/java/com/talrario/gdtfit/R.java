package com.talrario.gdtfit;

public final class R {
    public static final class string {
        /**
         * Generated resource ID; it must equal the app's compiled resource value.
         */
        public static final int app_name = 0x7f0f005d;
    }
}
