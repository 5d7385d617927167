package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.CancellationException;

final class JobKt__JobKt {
    public static final CompletableJob a(Job job) {
        return new JobImpl(job);
    }

    /**
     * Bit 1 of mask means "no job given", so null is passed on. marker is never read.
     */
    public static CompletableJob b(Job job, int mask, Object marker) {
        if ((mask & 1) != 0) {
            job = null;
        }
        return JobKt.a(job);
    }

    public static final void c(CoroutineContext context, CancellationException cause) {
        // A context without a Job element makes this call do nothing.
        Job job = (Job) context.get(Job.E1);
        if (job != null) {
            job.f0(cause);
        }
    }

    public static void d(CoroutineContext context, CancellationException cause, int mask, Object marker) {
        // mask bit 1 replaces any given cause with null before cancelling.
        if ((mask & 1) != 0) {
            cause = null;
        }
        JobKt.c(context, cause);
    }

    public static final DisposableHandle e(Job job, DisposableHandle handle) {
        return job.O(new DisposeOnCompletion(handle));
    }

    public static final void f(Job job) {
        // Returns normally only when a() is true. Otherwise the exception from p() is thrown.
        if (!job.a()) {
            throw job.p();
        }
    }

    public static final void g(CoroutineContext context) {
        // A context without a Job element skips the check entirely.
        Job job = (Job) context.get(Job.E1);
        if (job != null) {
            JobKt.f(job);
        }
    }
}
