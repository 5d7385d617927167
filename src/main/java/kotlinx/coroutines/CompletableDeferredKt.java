package kotlinx.coroutines;

public final class CompletableDeferredKt {
    public static final <T> CompletableDeferred<T> a(Job job) {
        return new CompletableDeferredImpl<>(job);
    }

    public static CompletableDeferred b(Job job, int mask, Object marker) {
        // mask bit 1 drops the given job, so the result is built with null. marker is never read.
        return a((mask & 1) != 0 ? null : job);
    }
}
