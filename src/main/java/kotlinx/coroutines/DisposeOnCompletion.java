package kotlinx.coroutines;

import kotlin.Unit;

/**
 * Node that disposes a handle when the job it is registered on completes.
 */
final class DisposeOnCompletion extends JobNode {
    private final DisposableHandle handle;

    public DisposeOnCompletion(DisposableHandle handle) {
        this.handle = handle;
    }

    @Override
    public Unit invoke(Throwable cause) {
        this.handle.dispose();
        return Unit.INSTANCE;
    }
}
