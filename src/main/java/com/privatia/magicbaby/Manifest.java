package com.privatia.magicbaby;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Full permission name under the app package; any check against it must use this exact
         * string.
         */
        public static final String JPUSH_MESSAGE = "com.privatia.magicbaby.permission.JPUSH_MESSAGE";
    }
}
