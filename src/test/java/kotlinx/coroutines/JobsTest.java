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
        w0_2 root = (w0_2) x0_2.a(null);
        w0_2 child = (w0_2) x0_2.a(root);
        w0_2 dropped = (w0_2) x0_2.b(root, 1, null);
        assertTrue(child.a());
        assertFalse(child.U());
        assertTrue(((w0_2) x0_2.a(x0_2.a(x_2.a(null)))).U());

        CancellationException cause = new CancellationException("stop");
        root.f0(cause);
        assertFalse(child.a());
        assertSame(cause, child.p());
        assertTrue(dropped.a());
        // A job made under a cancelled parent is cancelled at once.
        assertFalse(x0_2.a(root).a());
    }

    @Test
    public void cancelTheJobOfAContext() {
        CancellationException cause = new CancellationException("stop");
        t0 job = x0_2.a(null);
        x0_2.c(job, cause);
        assertSame(cause, job.p());

        t0 other = x0_2.a(null);
        x0_2.d(other, cause, 1, null);
        assertFalse(other.a());
        assertNotSame(cause, other.p());

        x0_2.c(EmptyCoroutineContext.INSTANCE, cause);
    }

    @Test
    public void ensureActiveThrowsOnceCancelledOrCompleted() {
        t0 job = x0_2.a(null);
        x0_2.f(job);
        x0_2.g(job);
        x0_2.g(EmptyCoroutineContext.INSTANCE);
        CancellationException cause = new CancellationException("stop");
        job.f0(cause);
        assertSame(cause, assertThrows(CancellationException.class, () -> x0_2.g(job)));

        v_2<String> done = x_2.a(null);
        done.Z("value");
        assertThrows(CancellationException.class, () -> x0_2.f(done));
    }

    @Test
    public void disposeOnCompletion() {
        int[] disposed = new int[1];
        c0_2 handle = () -> disposed[0]++;

        w0_2 job = (w0_2) x0_2.a(null);
        x0_2.e(job, handle);
        assertEquals(0, disposed[0]);
        job.l0(null);
        assertEquals(1, disposed[0]);
        x0_2.e(job, handle);
        assertEquals(2, disposed[0]);

        w0_2 other = (w0_2) x0_2.a(null);
        x0_2.e(other, handle).f();
        other.f0(null);
        assertEquals(2, disposed[0]);
    }

    @Test
    public void completableDeferred() {
        v_2<String> deferred = x_2.a(null);
        Frame frame = new Frame();
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), deferred.j(frame));
        assertTrue(deferred.Z("first"));
        assertFalse(deferred.Z("second"));
        assertEquals(Arrays.asList("first"), frame.results);
        assertEquals("first", deferred.c());
        assertEquals("first", deferred.j(new Frame()));

        t0 parent = x0_2.a(null);
        v_2<String> cancelled = x_2.b(parent, 1, null);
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
        A0_2 job = new A0_2(true);
        A0_2 child = new A0_2(true);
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
        k_2 handler = new k_2() {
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
        z_2 full = new z_2("result", handler, callback, "token", null);
        assertFalse(full.c());
        // 30 keeps all but the result from full.
        assertEquals(new z_2("other", handler, callback, "token", null), z_2.b(full, "other", null, null, null, cause, 30, null));

        z_2 cancelled = z_2.b(full, null, null, null, null, cause, 15, null);
        assertTrue(cancelled.c());
        cancelled.d(new n_2<>(), cause);
        assertEquals(Arrays.asList("handler x", "callback x"), calls);
    }
}
