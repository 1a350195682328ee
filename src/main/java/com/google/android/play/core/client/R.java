package com.google.android.play.core.client;

/** Utility class that manages access to resources defined in the Play Core SDK */
public final class R {

    private R() {}

    public static final class style {

        private style() {}
        public static final int Theme_PlayCore_Transparent = 2131689977;
    }
}
