/*
 * Deferred whose value is written by complete through makeCompleting as the job's completion
 * state, and read back by getCompleted and await; it is linked to the parent job passed at
 * construction.
 */
package kotlinx.coroutines;

import kotlin.coroutines.Continuation;

/**
 * Job that also carries a single typed result through complete, getCompleted and await.
 */
final class CompletableDeferredImpl<T> extends JobSupport implements CompletableDeferred<T> {
    public CompletableDeferredImpl(Job job) {
        super(true);
        initParentJob(job);
    }

    @Override
    public boolean getOnCancelComplete() {
        return true;
    }

    @Override
    public boolean complete(T value) {
        return makeCompleting(value);
    }

    @Override
    public T getCompleted() {
        return (T) getCompletedInternal();
    }

    @Override
    public Object await(Continuation<? super T> frame) {
        return awaitInternal(frame);
    }
}
