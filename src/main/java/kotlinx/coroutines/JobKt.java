package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.CancellationException;

/**
 * Public entry points. Each method forwards its arguments unchanged to JobKt__JobKt, which holds the
 * logic.
 */
public final class JobKt {
    public static final CompletableJob a(Job job) {
        return JobKt__JobKt.a(job);
    }

    /**
     * mask bit 1 makes JobKt__JobKt pass a null job. marker is never read.
     */
    public static CompletableJob b(Job job, int mask, Object marker) {
        return JobKt__JobKt.b(job, mask, marker);
    }

    public static final void c(CoroutineContext context, CancellationException cause) {
        JobKt__JobKt.c(context, cause);
    }

    public static void d(CoroutineContext context, CancellationException cause, int mask, Object marker) {
        JobKt__JobKt.d(context, cause, mask, marker);
    }

    public static final DisposableHandle e(Job job, DisposableHandle handle) {
        return JobKt__JobKt.e(job, handle);
    }

    public static final void f(Job job) {
        JobKt__JobKt.f(job);
    }

    public static final void g(CoroutineContext context) {
        JobKt__JobKt.g(context);
    }
}
