package kotlinx.coroutines;

import kotlin.jvm.internal.Intrinsics;

public abstract class JobNode extends CompletionHandlerBase implements DisposableHandle, Incomplete {

    public JobSupport e;

    /**
     * e must be set through B before A() or f() is used. Otherwise
     * Intrinsics.throwUninitializedPropertyAccessException("job") throws.
     */
    public final JobSupport A() {
        JobSupport job = this.e;
        if (job != null) {
            return job;
        }
        Intrinsics.throwUninitializedPropertyAccessException("job");
        return null;
    }

    public final void B(JobSupport job) {
        this.e = job;
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public NodeList e() {
        return null;
    }

    @Override
    public void f() {
        // Relies on A(), so B must have been called first.
        A().z0(this);
    }

    @Override // java.lang.Object
    public String toString() {
        return DebugStringsKt.a(this) + '@' + DebugStringsKt.b(this) + "[job@" + DebugStringsKt.b(A()) + ']';
    }
}
