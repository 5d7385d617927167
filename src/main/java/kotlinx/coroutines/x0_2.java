package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.CancellationException;

/**
 * Public entry points. Each method forwards its arguments unchanged to y0_2, which holds the
 * logic.
 */
public final class x0_2 {
    public static final y_2 a(t0 job) {
        return y0_2.a(job);
    }

    /**
     * mask bit 1 makes y0_2 pass a null job. marker is never read.
     */
    public static y_2 b(t0 job, int mask, Object marker) {
        return y0_2.b(job, mask, marker);
    }

    public static final void c(CoroutineContext context, CancellationException cause) {
        y0_2.c(context, cause);
    }

    public static void d(CoroutineContext context, CancellationException cause, int mask, Object marker) {
        y0_2.d(context, cause, mask, marker);
    }

    public static final c0_2 e(t0 job, c0_2 handle) {
        return y0_2.e(job, handle);
    }

    public static final void f(t0 job) {
        y0_2.f(job);
    }

    public static final void g(CoroutineContext context) {
        y0_2.g(context);
    }
}
