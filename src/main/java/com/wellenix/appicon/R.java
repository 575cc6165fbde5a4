package com.wellenix.appicon;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int appicon = 2131034112;
        public static final int bilibiliappicon = 2131034120;

        private drawable() {
        }
    }
}
