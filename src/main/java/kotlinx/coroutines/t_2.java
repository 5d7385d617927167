package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

import kotlin.Unit;

/**
 * A child job's node on its parent. Run with a cause, it cancels the child with it.
 */
public final class t_2 extends z0_2 implements s_2 {
    public final t0 g;

    public t_2(t0 child) {
        this.g = child;
    }

    @Override
    public Unit invoke(Throwable cause) {
        if (cause != null) {
            this.g.f0((CancellationException) cause);
        }
        return Unit.INSTANCE;
    }
}
