package kotlinx.coroutines;

/**
 * Job whose U() answer is fixed at construction from the chain reached through its state, and
 * whose V() is always true.
 */
public class w0_2 extends A0_2 implements y_2 {
    private final boolean c;

    public w0_2(t0 job) {
        super(true);
        h0(job);
        // Evaluated once, after h0(job) has run. U() returns this cached value, so later changes
        // along the chain are not seen.
        this.c = L0();
    }

    // Walks up the chain of jobs from the current state; true as soon as one of them reports U().
    private final boolean L0() {
        s_2 state = Y();
        t_2 node = state instanceof t_2 ? (t_2) state : null;
        if (node == null) {
            return false;
        }
        A0_2 current = node.A();
        if (current == null) {
            return false;
        }
        do {
            if (current.U()) {
                return true;
            }
            s_2 nextState = current.Y();
            t_2 nextNode = nextState instanceof t_2 ? (t_2) nextState : null;
            if (nextNode == null) {
                return false;
            }
            current = nextNode.A();
        } while (current != null);
        return false;
    }

    @Override
    public boolean U() {
        return this.c;
    }

    @Override
    public boolean V() {
        // Always true, unlike the cached U().
        return true;
    }
}
