package kotlinx.coroutines;

import kotlin.Unit;

/**
 * Node that disposes a handle when the job it is registered on completes.
 */
final class e0_2 extends z0_2 {
    private final c0_2 g;

    public e0_2(c0_2 handle) {
        this.g = handle;
    }

    @Override
    public Unit invoke(Throwable cause) {
        this.g.f();
        return Unit.INSTANCE;
    }
}
