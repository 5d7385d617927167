/*
 * Builds debug labels from a value's runtime simple class name and its identity hash in hex.
 */
package kotlinx.coroutines;

final class DebugStringsKt {
    public static String getClassSimpleName(Object value) {
        return value.getClass().getSimpleName();
    }

    public static String getHexAddress(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }
}
