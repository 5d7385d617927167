/*
 * Immutable record of a continuation's final state: the result, an optional cancel handler and
 * onCancellation callback, an idempotent-resume token and, once cancelled, the cause. New versions
 * come from copy, with copy$default filling chosen fields from an existing record by bit mask.
 * invokeHandlers passes the cause to whichever handlers are present through the given
 * CancellableContinuationImpl. equals, hashCode and toString cover all five fields.
 */
package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class CompletedContinuation {
    public final Object result;

    public final CancelHandlerBase cancelHandler;

    public final Function1<Throwable, Unit> onCancellation;

    public final Object idempotentResume;

    public final Throwable cancelCause;

    public CompletedContinuation(Object result, CancelHandlerBase cancelHandler, Function1<? super Throwable, Unit> onCancellation, Object idempotentResume, Throwable cancelCause) {
        this.result = result;
        this.cancelHandler = cancelHandler;
        // The cast narrows the wildcard parameter type to the field's type.
        this.onCancellation = (Function1<Throwable, Unit>) onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    public CompletedContinuation(Object result, CancelHandlerBase cancelHandler, Function1 onCancellation, Object idempotentResume, Throwable cancelCause, int mask, DefaultConstructorMarker marker) {
        // Default-argument form: a set bit replaces that argument with null (2 handler, 4
        // onCancellation, 8 idempotentResume, 16 cancelCause); result has no default. Example:
        // mask 6 drops the handler and the callback.
        this(result, (mask & 2) != 0 ? null : cancelHandler, (mask & 4) != 0 ? null : onCancellation, (mask & 8) != 0 ? null : idempotentResume, (mask & 16) != 0 ? null : cancelCause);
    }

    /**
     * A set bit takes that field from completed instead of the argument. Example: mask 15 keeps
     * result, handler, callback and token, and uses the given cancelCause.
     */
    public static CompletedContinuation copy$default(CompletedContinuation completed, Object result, CancelHandlerBase cancelHandler, Function1 onCancellation, Object idempotentResume, Throwable cancelCause, int mask, Object marker) {
        if ((mask & 1) != 0) {
            result = completed.result;
        }
        if ((mask & 2) != 0) {
            cancelHandler = completed.cancelHandler;
        }
        if ((mask & 4) != 0) {
            onCancellation = completed.onCancellation;
        }
        if ((mask & 8) != 0) {
            idempotentResume = completed.idempotentResume;
        }
        if ((mask & 16) != 0) {
            cancelCause = completed.cancelCause;
        }
        return completed.copy(result, cancelHandler, onCancellation, idempotentResume, cancelCause);
    }

    public final CompletedContinuation copy(Object result, CancelHandlerBase cancelHandler, Function1<? super Throwable, Unit> onCancellation, Object idempotentResume, Throwable cancelCause) {
        return new CompletedContinuation(result, cancelHandler, onCancellation, idempotentResume, cancelCause);
    }

    public final boolean getCancelled() {
        // Cancelled means exactly that a cause is held.
        return this.cancelCause != null;
    }

    /**
     * The handler runs before the callback, each only when non-null, both with the same cause.
     */
    public final void invokeHandlers(CancellableContinuationImpl<?> continuation, Throwable cause) {
        if (this.cancelHandler != null) {
            continuation.callCancelHandler(this.cancelHandler, cause);
        }
        if (this.onCancellation != null) {
            continuation.callOnCancellation(this.onCancellation, cause);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CompletedContinuation)) {
            return false;
        }
        CompletedContinuation that = (CompletedContinuation) other;
        return Intrinsics.areEqual(this.result, that.result) && Intrinsics.areEqual(this.cancelHandler, that.cancelHandler) && Intrinsics.areEqual(this.onCancellation, that.onCancellation) && Intrinsics.areEqual(this.idempotentResume, that.idempotentResume) && Intrinsics.areEqual(this.cancelCause, that.cancelCause);
    }

    @Override
    public int hashCode() {
        int resultHash = this.result == null ? 0 : this.result.hashCode();
        int handlerHash = this.cancelHandler == null ? 0 : this.cancelHandler.hashCode();
        int callbackHash = this.onCancellation == null ? 0 : this.onCancellation.hashCode();
        int resumeHash = this.idempotentResume == null ? 0 : this.idempotentResume.hashCode();
        // Combines the five hashes with multiplier 31; a null field adds 0, matching equals, which
        // treats two nulls as equal.
        return (((((((resultHash * 31) + handlerHash) * 31) + callbackHash) * 31) + resumeHash) * 31) + (this.cancelCause != null ? this.cancelCause.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ')';
    }
}
