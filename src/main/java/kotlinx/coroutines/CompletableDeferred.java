package kotlinx.coroutines;

import kotlin.coroutines.Continuation;

/**
 * A job that completes with a value of type T.
 */
public interface CompletableDeferred<T> extends Job {
    /**
     * Completes with value. False when already completed.
     */
    boolean Z(T value);

    /**
     * The value. Throws the cancel cause when cancelled.
     */
    T c();

    /**
     * The value when completed, else COROUTINE_SUSPENDED and frame is resumed on completion.
     */
    Object j(Continuation<? super T> frame);
}
