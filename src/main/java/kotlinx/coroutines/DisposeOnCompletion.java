package kotlinx.coroutines;

import kotlin.Unit;

/**
 * Node that disposes a handle when the job it is registered on completes.
 */
final class DisposeOnCompletion extends JobNode {
    private final DisposableHandle g;

    public DisposeOnCompletion(DisposableHandle handle) {
        this.g = handle;
    }

    @Override
    public Unit invoke(Throwable cause) {
        this.g.f();
        return Unit.INSTANCE;
    }
}
