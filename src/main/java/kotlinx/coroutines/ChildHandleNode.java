package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

import kotlin.Unit;

/**
 * A child job's node on its parent. Run with a cause, it cancels the child with it.
 */
public final class ChildHandleNode extends JobNode implements ChildHandle {
    public final Job childJob;

    public ChildHandleNode(Job childJob) {
        this.childJob = childJob;
    }

    @Override
    public Unit invoke(Throwable cause) {
        if (cause != null) {
            this.childJob.cancel((CancellationException) cause);
        }
        return Unit.INSTANCE;
    }
}
