/*
 * Holds the app's custom permission name strings as constants in a nested permission class.
 */
package eu.welvilio.hitza;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "eu.welvilio.hitza.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "eu.welvilio.hitza.permission.MAPS_RECEIVE";
    }
}
