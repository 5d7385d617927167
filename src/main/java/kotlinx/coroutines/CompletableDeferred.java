package kotlinx.coroutines;

import kotlin.coroutines.Continuation;

/**
 * A job that completes with a value of type T.
 */
public interface CompletableDeferred<T> extends Job {
    /**
     * Completes with value. False when already completed.
     */
    boolean complete(T value);

    /**
     * The value. Throws the cancel cause when cancelled.
     */
    T getCompleted();

    /**
     * The value when completed, else COROUTINE_SUSPENDED and frame is resumed on completion.
     */
    Object await(Continuation<? super T> frame);
}
