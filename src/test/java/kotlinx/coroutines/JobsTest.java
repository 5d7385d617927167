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
        JobImpl root = (JobImpl) JobKt.a(null);
        JobImpl child = (JobImpl) JobKt.a(root);
        JobImpl dropped = (JobImpl) JobKt.b(root, 1, null);
        assertTrue(child.a());
        assertFalse(child.U());
        assertTrue(((JobImpl) JobKt.a(JobKt.a(CompletableDeferredKt.a(null)))).U());

        CancellationException cause = new CancellationException("stop");
        root.f0(cause);
        assertFalse(child.a());
        assertSame(cause, child.p());
        assertTrue(dropped.a());
        // A job made under a cancelled parent is cancelled at once.
        assertFalse(JobKt.a(root).a());
    }

    @Test
    public void cancelTheJobOfAContext() {
        CancellationException cause = new CancellationException("stop");
        Job job = JobKt.a(null);
        JobKt.c(job, cause);
        assertSame(cause, job.p());

        Job other = JobKt.a(null);
        JobKt.d(other, cause, 1, null);
        assertFalse(other.a());
        assertNotSame(cause, other.p());

        JobKt.c(EmptyCoroutineContext.INSTANCE, cause);
    }

    @Test
    public void ensureActiveThrowsOnceCancelledOrCompleted() {
        Job job = JobKt.a(null);
        JobKt.f(job);
        JobKt.g(job);
        JobKt.g(EmptyCoroutineContext.INSTANCE);
        CancellationException cause = new CancellationException("stop");
        job.f0(cause);
        assertSame(cause, assertThrows(CancellationException.class, () -> JobKt.g(job)));

        CompletableDeferred<String> done = CompletableDeferredKt.a(null);
        done.Z("value");
        assertThrows(CancellationException.class, () -> JobKt.f(done));
    }

    @Test
    public void disposeOnCompletion() {
        int[] disposed = new int[1];
        DisposableHandle handle = () -> disposed[0]++;

        JobImpl job = (JobImpl) JobKt.a(null);
        JobKt.e(job, handle);
        assertEquals(0, disposed[0]);
        job.l0(null);
        assertEquals(1, disposed[0]);
        JobKt.e(job, handle);
        assertEquals(2, disposed[0]);

        JobImpl other = (JobImpl) JobKt.a(null);
        JobKt.e(other, handle).f();
        other.f0(null);
        assertEquals(2, disposed[0]);
    }

    @Test
    public void completableDeferred() {
        CompletableDeferred<String> deferred = CompletableDeferredKt.a(null);
        Frame frame = new Frame();
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), deferred.j(frame));
        assertTrue(deferred.Z("first"));
        assertFalse(deferred.Z("second"));
        assertEquals(Arrays.asList("first"), frame.results);
        assertEquals("first", deferred.c());
        assertEquals("first", deferred.j(new Frame()));

        Job parent = JobKt.a(null);
        CompletableDeferred<String> cancelled = CompletableDeferredKt.b(parent, 1, null);
        parent.f0(null);
        assertTrue(cancelled.a());
        Frame waiting = new Frame();
        cancelled.j(waiting);
        CancellationException cause = new CancellationException("stop");
        cancelled.f0(cause);
        assertSame(cause, assertThrows(CancellationException.class, () -> ResultKt.throwOnFailure(waiting.results.get(0))));
        assertSame(cause, assertThrows(CancellationException.class, cancelled::c));
    }

    @Test
    public void baseJobCancelledCancelsChildrenAtOnceAndCompletesWhenL0Runs() {
        JobSupport job = new JobSupport(true);
        JobSupport child = new JobSupport(true);
        child.h0(job);
        List<Throwable> seen = new ArrayList<>();
        job.O(cause -> {
            seen.add(cause);
            return Unit.INSTANCE;
        });
        CancellationException cause = new CancellationException("stop");
        job.f0(cause);
        assertFalse(job.a());
        assertSame(cause, child.p());
        assertTrue(seen.isEmpty());
        assertThrows(IllegalStateException.class, job::R);

        assertTrue(job.l0("value"));
        assertFalse(job.l0("again"));
        assertEquals(Arrays.asList(cause), seen);
        assertSame(cause, assertThrows(CancellationException.class, job::R));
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
        assertFalse(full.c());
        // 30 keeps all but the result from full.
        assertEquals(new CompletedContinuation("other", handler, callback, "token", null), CompletedContinuation.b(full, "other", null, null, null, cause, 30, null));

        CompletedContinuation cancelled = CompletedContinuation.b(full, null, null, null, null, cause, 15, null);
        assertTrue(cancelled.c());
        cancelled.d(new CancellableContinuationImpl<>(), cause);
        assertEquals(Arrays.asList("handler x", "callback x"), calls);
    }
}
