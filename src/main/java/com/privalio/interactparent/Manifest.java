package com.privalio.interactparent;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Generated from the app manifest's custom permission. Change the manifest, not this class.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.privalio.interactparent.permission.JPUSH_MESSAGE";
    }
}
