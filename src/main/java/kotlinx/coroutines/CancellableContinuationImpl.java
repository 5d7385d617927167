package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Continuation side of a cancellation: runs its handler and its callback with the cause.
 */
public class CancellableContinuationImpl<T> {
    public final void callCancelHandler(CancelHandlerBase handler, Throwable cause) {
        handler.invoke(cause);
    }

    public final void callOnCancellation(Function1<? super Throwable, Unit> callback, Throwable cause) {
        callback.invoke(cause);
    }
}
