package tr.edu.melvetix;

public final class Manifest {

    /**
     * App-scoped push permission, prefixed with this package name to stay unique.
     */
    public static final class permission {
        /**
         * Permission to be able to receive Google Cloud Messages
         */
        public static final String C2D_MESSAGE = "tr.edu.melvetix.permission.C2D_MESSAGE";
    }
}
