/*
 * Unit tests that drive the coroutine job types from Java through the static helpers in JobKt and
 * CompletableDeferredKt. They also call the `$default` variants, whose int argument is a bitmask
 * of arguments left at their defaults. Each test builds its own jobs, so no state is shared
 * between tests. Frame records resumptions, which lets suspending calls such as await be checked
 * without running a coroutine. The tests cover parent-child cancellation, cancelling by context,
 * ensureActive, disposal on completion, CompletableDeferred, JobSupport's gap between cancelling
 * and completing, and the CompletedContinuation record.
 */
package kotlinx.coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

import org.junit.Test;

public class JobsTest {

    /** Keeps what it is resumed with. */
    static final class Frame implements Continuation<Object> {
        /**
         * Each resumeWith call appends its argument here in call order, so tests can check how
         * often and with what a frame was resumed.
         */
        final List<Object> results = new ArrayList<>();

        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
            results.add(result);
        }
    }

    @Test
    public void jobUnderParentIsCancelledWithItAndHandlesExceptionsUnderADeferred() {
        JobImpl root = (JobImpl) JobKt.Job(null);
        JobImpl child = (JobImpl) JobKt.Job(root);
        // Mask 1 leaves the first argument at its default, so the root passed here is ignored and
        // dropped has no parent; that is why it stays active after root is cancelled.
        JobImpl dropped = (JobImpl) JobKt.Job$default(root, 1, null);
        assertTrue(child.isActive());
        assertFalse(child.getHandlesException());
        // The outer job's grandparent is a CompletableDeferred, and here handlesException is true,
        // unlike the plain child of a Job checked just above.
        assertTrue(((JobImpl) JobKt.Job(JobKt.Job(CompletableDeferredKt.CompletableDeferred(null)))).getHandlesException());

        CancellationException cause = new CancellationException("stop");
        root.cancel(cause);
        assertFalse(child.isActive());
        assertSame(cause, child.getCancellationException());
        assertTrue(dropped.isActive());
        // A job made under a cancelled parent is cancelled at once.
        assertFalse(JobKt.Job(root).isActive());
    }

    @Test
    public void cancelTheJobOfAContext() {
        CancellationException cause = new CancellationException("stop");
        Job job = JobKt.Job(null);
        JobKt.cancel(job, cause);
        assertSame(cause, job.getCancellationException());

        Job other = JobKt.Job(null);
        // Mask 1 leaves the cause at its default, so the job is cancelled with some other
        // exception than cause.
        JobKt.cancel$default(other, cause, 1, null);
        assertFalse(other.isActive());
        assertNotSame(cause, other.getCancellationException());

        // The empty context holds no Job, and the call must return without throwing.
        JobKt.cancel(EmptyCoroutineContext.INSTANCE, cause);
    }

    @Test
    public void ensureActiveThrowsOnceCancelledOrCompleted() {
        Job job = JobKt.Job(null);
        // An active job passes in all three forms, as does a context with no Job.
        JobKt.ensureActive(job);
        JobKt.ensureActive((CoroutineContext) job);
        JobKt.ensureActive(EmptyCoroutineContext.INSTANCE);
        CancellationException cause = new CancellationException("stop");
        job.cancel(cause);
        assertSame(cause, assertThrows(CancellationException.class, () -> JobKt.ensureActive((CoroutineContext) job)));

        CompletableDeferred<String> done = CompletableDeferredKt.CompletableDeferred(null);
        done.complete("value");
        // The deferred was completed, not cancelled, yet it is no longer active, so ensureActive
        // still throws.
        assertThrows(CancellationException.class, () -> JobKt.ensureActive(done));
    }

    @Test
    public void disposeOnCompletion() {
        // A one-element array serves as a counter the lambda can change.
        int[] disposed = new int[1];
        DisposableHandle handle = () -> disposed[0]++;

        JobImpl job = (JobImpl) JobKt.Job(null);
        JobKt.disposeOnCompletion(job, handle);
        assertEquals(0, disposed[0]);
        job.makeCompleting(null);
        assertEquals(1, disposed[0]);
        // Registering on a job that has already completed runs the handle at once, bringing the
        // count to 2.
        JobKt.disposeOnCompletion(job, handle);
        assertEquals(2, disposed[0]);

        JobImpl other = (JobImpl) JobKt.Job(null);
        // Disposing the returned registration removes it, so the later cancel leaves the count at
        // 2.
        JobKt.disposeOnCompletion(other, handle).dispose();
        other.cancel(null);
        assertEquals(2, disposed[0]);
    }

    @Test
    public void completableDeferred() {
        CompletableDeferred<String> deferred = CompletableDeferredKt.CompletableDeferred(null);
        Frame frame = new Frame();
        // With no value yet, await returns the suspension marker and keeps frame to resume later.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), deferred.await(frame));
        assertTrue(deferred.complete("first"));
        assertFalse(deferred.complete("second"));
        assertEquals(Arrays.asList("first"), frame.results);
        assertEquals("first", deferred.getCompleted());
        // Once completed, await returns the value directly instead of suspending.
        assertEquals("first", deferred.await(new Frame()));

        Job parent = JobKt.Job(null);
        // Mask 1 drops the parent, so cancelling parent leaves this deferred active.
        CompletableDeferred<String> cancelled = CompletableDeferredKt.CompletableDeferred$default(parent, 1, null);
        parent.cancel(null);
        assertTrue(cancelled.isActive());
        Frame waiting = new Frame();
        cancelled.await(waiting);
        CancellationException cause = new CancellationException("stop");
        cancelled.cancel(cause);
        // The waiting frame is resumed with a failure carrying the same cause, which
        // throwOnFailure rethrows.
        assertSame(cause, assertThrows(CancellationException.class, () -> ResultKt.throwOnFailure(waiting.results.get(0))));
        assertSame(cause, assertThrows(CancellationException.class, cancelled::getCompleted));
    }

    @Test
    public void baseJobCancelledCancelsChildrenAtOnceAndCompletesWhenMakeCompletingRuns() {
        JobSupport job = new JobSupport(true);
        JobSupport child = new JobSupport(true);
        child.initParentJob(job);
        List<Throwable> seen = new ArrayList<>();
        job.invokeOnCompletion(cause -> {
            seen.add(cause);
            return Unit.INSTANCE;
        });
        CancellationException cause = new CancellationException("stop");
        // Cancel reaches the child at once, but the job is only cancelling: its completion handler
        // has not run and getCompletedInternal still throws IllegalStateException.
        job.cancel(cause);
        assertFalse(job.isActive());
        assertSame(cause, child.getCancellationException());
        assertTrue(seen.isEmpty());
        assertThrows(IllegalStateException.class, job::getCompletedInternal);

        // The first makeCompleting finishes the job; because it was cancelled, the handler gets
        // cause and "value" is not kept as the result.
        assertTrue(job.makeCompleting("value"));
        assertFalse(job.makeCompleting("again"));
        assertEquals(Arrays.asList(cause), seen);
        assertSame(cause, assertThrows(CancellationException.class, job::getCompletedInternal));
    }

    @Test
    public void completedContinuationRecord() {
        List<String> calls = new ArrayList<>();
        CancelHandlerBase handler = new CancelHandlerBase() {
            @Override
            public Unit invoke(Throwable cause) {
                calls.add("handler " + cause.getMessage());
                return Unit.INSTANCE;
            }
        };
        Function1<Throwable, Unit> callback = cause -> {
            calls.add("callback " + cause.getMessage());
            return Unit.INSTANCE;
        };
        Throwable cause = new Throwable("x");
        CompletedContinuation full = new CompletedContinuation("result", handler, callback, "token", null);
        // The fifth argument, the cancel cause, is null here, so the record is not cancelled.
        assertFalse(full.getCancelled());
        // 30 keeps all but the result from full.
        assertEquals(new CompletedContinuation("other", handler, callback, "token", null), CompletedContinuation.copy$default(full, "other", null, null, null, cause, 30, null));

        // Mask 15 (1+2+4+8) copies result, handler, callback and token from full and sets only the
        // cause, which makes the copy cancelled.
        CompletedContinuation cancelled = CompletedContinuation.copy$default(full, null, null, null, null, cause, 15, null);
        assertTrue(cancelled.getCancelled());
        // invokeHandlers calls the handler first and then the callback, each with the same cause.
        cancelled.invokeHandlers(new CancellableContinuationImpl<>(), cause);
        assertEquals(Arrays.asList("handler x", "callback x"), calls);
    }
}
