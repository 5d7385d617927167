package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

/**
 * A job: the context element that can be cancelled and that tells when it has completed.
 */
public interface Job extends CoroutineContext.Element {
    /**
     * The key a job is found under in a context.
     */
    CoroutineContext.Key<Job> Key = new CoroutineContext.Key<Job>() {
    };

    /**
     * True while the job is neither completed nor cancelled.
     */
    boolean isActive();

    /**
     * The cause the job was cancelled with, else one saying that it has completed.
     */
    CancellationException getCancellationException();

    /**
     * Cancels the job. A null cause stands for a default CancellationException.
     */
    void cancel(CancellationException cause);

    /**
     * Runs handler once when the job completes, with the cancel cause or null; at once when it
     * already has. dispose() of the returned handle unregisters it.
     */
    DisposableHandle invokeOnCompletion(Function1<? super Throwable, Unit> handler);
}
