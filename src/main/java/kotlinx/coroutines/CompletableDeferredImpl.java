package kotlinx.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Job that also carries a single typed result through Z, c and j.
 */
final class CompletableDeferredImpl<T> extends JobSupport implements CompletableDeferred<T> {
    public CompletableDeferredImpl(Job job) {
        super(true);
        h0(job);
    }

    @Override
    public boolean V() {
        return true;
    }

    @Override
    public boolean Z(T value) {
        return l0(value);
    }

    @Override
    public T c() {
        // Unchecked cast. A stored value of another type only fails where the caller uses it as T.
        return (T) R();
    }

    @Override
    public Object j(Continuation<? super T> frame) {
        Object result = B((Continuation) frame);
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        return result;
    }
}
