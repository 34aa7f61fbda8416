package com.welsalio.android;

/**
 * Holds the app's own permission names as string constants.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission for cloud to device messaging.
         */
        public static final String C2D_MESSAGE = "com.welsalio.android.permission.C2D_MESSAGE";
    }
}
