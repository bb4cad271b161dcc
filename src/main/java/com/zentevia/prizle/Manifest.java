package com.zentevia.prizle;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Package-scoped permission name used for GCM message delivery to this app.
         */
        public static final String C2D_MESSAGE="com.zentevia.prizle.permission.C2D_MESSAGE";
    }
}
