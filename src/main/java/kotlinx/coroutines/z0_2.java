package kotlinx.coroutines;

import kotlin.jvm.internal.Intrinsics;

public abstract class z0_2 extends C_2 implements c0_2, o0_2 {

    public A0_2 e;

    /**
     * e must be set through B before A() or f() is used. Otherwise
     * Intrinsics.throwUninitializedPropertyAccessException("job") throws.
     */
    public final A0_2 A() {
        A0_2 job = this.e;
        if (job != null) {
            return job;
        }
        Intrinsics.throwUninitializedPropertyAccessException("job");
        return null;
    }

    public final void B(A0_2 job) {
        this.e = job;
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public F0_2 e() {
        return null;
    }

    @Override
    public void f() {
        // Relies on A(), so B must have been called first.
        A().z0(this);
    }

    @Override // java.lang.Object
    public String toString() {
        return P_2.a(this) + '@' + P_2.b(this) + "[job@" + P_2.b(A()) + ']';
    }
}
