package zenrevik.app.radiance.zenrevik;

/**
 * Container for Manifest constants.
 *
 */
public final class Manifest {

    /**
     * Permission names kept as string constants under a nested permission class.
     */
    public static final class permission {
        /**
         * C2D_MESSAGE permission name.
         */
        public static final String C2D_MESSAGE = "app.radiance.zenrevik.permission.C2D_MESSAGE";
    }

}
