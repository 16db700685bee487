/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package pte_18.com.volvoasiadevlop;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "pte_18.com.volvoasiadevlop.permission.C2D_MESSAGE";
    }
}
