package bt.dth.kat.utils;

public class Utils {

    /**
     * Whether the object's class, or a class above it, declares a field of that name.
     */
    public static boolean isExistField(String field, Object object) {
        if (object == null) {
            return false;
        }
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                c.getDeclaredField(field);
                return true;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return false;
    }
}
