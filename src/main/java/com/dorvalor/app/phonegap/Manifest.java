/*
 * Holds one permission name as a string constant that code can reference by name.
 */
package com.dorvalor.app.phonegap;

public final class Manifest {
    public static final class permission {
        /**
         * Compile-time constant, so referencing classes inline its value.
         */
        public static final java.lang.String C2D_MESSAGE="com.gallaria.hdvietphonegap.permission.C2D_MESSAGE";
    }
}
