/*
 * Holds the app's custom permission names as string constants for code to refer to.
 */
package net.ixvavan.success.app.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="net.ixvavan.success.app.android.free.v2.permission.C2D_MESSAGE";
        public static final String READ="net.ixvavan.success.permission.GameData.READ";
    }
}
