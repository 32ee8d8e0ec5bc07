/*
 * Exposes one permission name as a string constant, grouped under a nested class.
 */
package com.beltenor.app42.appclay.gen.ffxidatabase;

public final class Manifest { 
    public static final class permission { 
        public static final String C2D_MESSAGE="com.beltenor.app42.appclay.gen.sampleapp.permission.C2D_MESSAGE";
    }
}
