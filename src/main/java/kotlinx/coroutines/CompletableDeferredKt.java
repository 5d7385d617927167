/*
 * Builds a CompletableDeferredImpl from a job, either directly or through the default-argument
 * form.
 */
package kotlinx.coroutines;

public final class CompletableDeferredKt {
    public static final <T> CompletableDeferred<T> CompletableDeferred(Job job) {
        return new CompletableDeferredImpl<>(job);
    }

    public static CompletableDeferred CompletableDeferred$default(Job job, int mask, Object marker) {
        // When mask bit 1 is set, null replaces job; marker is never read.
        return CompletableDeferred((mask & 1) != 0 ? null : job);
    }
}
