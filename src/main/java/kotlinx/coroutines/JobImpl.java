package kotlinx.coroutines;

/**
 * Job whose getHandlesException() answer is fixed at construction from the chain reached through
 * its state, and whose getOnCancelComplete() is always true.
 */
public class JobImpl extends JobSupport implements CompletableJob {
    private final boolean handlesException;

    public JobImpl(Job job) {
        super(true);
        initParentJob(job);
        // Evaluated once, after initParentJob(job) has run. getHandlesException() returns this
        // cached value, so later changes along the chain are not seen.
        this.handlesException = handlesException();
    }

    // Walks up the chain of jobs from the current state; true as soon as one of them reports
    // getHandlesException().
    private final boolean handlesException() {
        ChildHandle state = getParentHandle();
        ChildHandleNode node = state instanceof ChildHandleNode ? (ChildHandleNode) state : null;
        if (node == null) {
            return false;
        }
        JobSupport current = node.getJob();
        if (current == null) {
            return false;
        }
        do {
            if (current.getHandlesException()) {
                return true;
            }
            ChildHandle nextState = current.getParentHandle();
            ChildHandleNode nextNode = nextState instanceof ChildHandleNode ? (ChildHandleNode) nextState : null;
            if (nextNode == null) {
                return false;
            }
            current = nextNode.getJob();
        } while (current != null);
        return false;
    }

    @Override
    public boolean getHandlesException() {
        return this.handlesException;
    }

    @Override
    public boolean getOnCancelComplete() {
        // Always true, unlike the cached getHandlesException().
        return true;
    }
}
