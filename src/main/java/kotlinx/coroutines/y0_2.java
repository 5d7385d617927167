package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.CancellationException;

final class y0_2 {
    public static final y_2 a(t0 job) {
        return new w0_2(job);
    }

    /**
     * Bit 1 of mask means "no job given", so null is passed on. marker is never read.
     */
    public static y_2 b(t0 job, int mask, Object marker) {
        if ((mask & 1) != 0) {
            job = null;
        }
        return x0_2.a(job);
    }

    public static final void c(CoroutineContext context, CancellationException cause) {
        // A context without a t0 element makes this call do nothing.
        t0 job = (t0) context.get(t0.E1);
        if (job != null) {
            job.f0(cause);
        }
    }

    public static void d(CoroutineContext context, CancellationException cause, int mask, Object marker) {
        // mask bit 1 replaces any given cause with null before cancelling.
        if ((mask & 1) != 0) {
            cause = null;
        }
        x0_2.c(context, cause);
    }

    public static final c0_2 e(t0 job, c0_2 handle) {
        return job.O(new e0_2(handle));
    }

    public static final void f(t0 job) {
        // Returns normally only when a() is true. Otherwise the exception from p() is thrown.
        if (!job.a()) {
            throw job.p();
        }
    }

    public static final void g(CoroutineContext context) {
        // A context without a t0 element skips the check entirely.
        t0 job = (t0) context.get(t0.E1);
        if (job != null) {
            x0_2.f(job);
        }
    }
}
