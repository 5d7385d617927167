package kotlinx.coroutines;

public final class x_2 {
    public static final <T> v_2<T> a(t0 job) {
        return new w_2<>(job);
    }

    public static v_2 b(t0 job, int mask, Object marker) {
        // mask bit 1 drops the given job, so the result is built with null. marker is never read.
        return a((mask & 1) != 0 ? null : job);
    }
}
