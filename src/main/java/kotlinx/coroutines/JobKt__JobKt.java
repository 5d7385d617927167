package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.CancellationException;

final class JobKt__JobKt {
    public static final CompletableJob Job(Job job) {
        return new JobImpl(job);
    }

    /**
     * Bit 1 of mask means "no job given", so null is passed on. marker is never read.
     */
    public static CompletableJob Job$default(Job job, int mask, Object marker) {
        if ((mask & 1) != 0) {
            job = null;
        }
        return JobKt.Job(job);
    }

    public static final void cancel(CoroutineContext context, CancellationException cause) {
        // A context without a Job element makes this call do nothing.
        Job job = context.get(Job.Key);
        if (job != null) {
            job.cancel(cause);
        }
    }

    public static void cancel$default(CoroutineContext context, CancellationException cause, int mask, Object marker) {
        // mask bit 1 replaces any given cause with null before cancelling.
        if ((mask & 1) != 0) {
            cause = null;
        }
        JobKt.cancel(context, cause);
    }

    public static final DisposableHandle disposeOnCompletion(Job job, DisposableHandle handle) {
        return job.invokeOnCompletion(new DisposeOnCompletion(handle));
    }

    public static final void ensureActive(Job job) {
        // Returns normally only when isActive() is true. Otherwise the exception from
        // getCancellationException() is thrown.
        if (!job.isActive()) {
            throw job.getCancellationException();
        }
    }

    public static final void ensureActive(CoroutineContext context) {
        // A context without a Job element skips the check entirely.
        Job job = context.get(Job.Key);
        if (job != null) {
            JobKt.ensureActive(job);
        }
    }
}
