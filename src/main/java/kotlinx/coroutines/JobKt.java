package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.CancellationException;

/**
 * Public entry points. Each method forwards its arguments unchanged to JobKt__JobKt, which holds
 * the logic.
 */
public final class JobKt {
    public static final CompletableJob Job(Job job) {
        return JobKt__JobKt.Job(job);
    }

    /**
     * mask bit 1 makes JobKt__JobKt pass a null job. marker is never read.
     */
    public static CompletableJob Job$default(Job job, int mask, Object marker) {
        return JobKt__JobKt.Job$default(job, mask, marker);
    }

    public static final void cancel(CoroutineContext context, CancellationException cause) {
        JobKt__JobKt.cancel(context, cause);
    }

    public static void cancel$default(CoroutineContext context, CancellationException cause, int mask, Object marker) {
        JobKt__JobKt.cancel$default(context, cause, mask, marker);
    }

    public static final DisposableHandle disposeOnCompletion(Job job, DisposableHandle handle) {
        return JobKt__JobKt.disposeOnCompletion(job, handle);
    }

    public static final void ensureActive(Job job) {
        JobKt__JobKt.ensureActive(job);
    }

    public static final void ensureActive(CoroutineContext context) {
        JobKt__JobKt.ensureActive(context);
    }
}
