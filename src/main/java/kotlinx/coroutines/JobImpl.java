package kotlinx.coroutines;

/**
 * Job whose U() answer is fixed at construction from the chain reached through its state, and
 * whose V() is always true.
 */
public class JobImpl extends JobSupport implements CompletableJob {
    private final boolean c;

    public JobImpl(Job job) {
        super(true);
        h0(job);
        // Evaluated once, after h0(job) has run. U() returns this cached value, so later changes
        // along the chain are not seen.
        this.c = L0();
    }

    // Walks up the chain of jobs from the current state; true as soon as one of them reports U().
    private final boolean L0() {
        ChildHandle state = Y();
        ChildHandleNode node = state instanceof ChildHandleNode ? (ChildHandleNode) state : null;
        if (node == null) {
            return false;
        }
        JobSupport current = node.A();
        if (current == null) {
            return false;
        }
        do {
            if (current.U()) {
                return true;
            }
            ChildHandle nextState = current.Y();
            ChildHandleNode nextNode = nextState instanceof ChildHandleNode ? (ChildHandleNode) nextState : null;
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
