package kotlinx.coroutines;

final class DebugStringsKt {
    public static String a(Object value) {
        return value.getClass().getSimpleName();
    }

    public static String b(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }
}
