package kotlinx.coroutines;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

/**
 * Base job. It completes once, with a value through makeCompleting or with the cause it was
 * cancelled with, and then runs each node registered on it once with that cause (null for a value).
 */
public class JobSupport extends AbstractCoroutineContextElement implements Job {
    private final NodeList nodes = new NodeList();
    private boolean active;
    private boolean completed;
    private Object value;
    private CancellationException cause;
    private ChildHandleNode parentNode;

    public JobSupport(boolean active) {
        super(Job.Key);
        this.active = active;
    }

    /**
     * Registers this job's node on parent, so that cancelling the parent cancels this job.
     */
    public final void initParentJob(Job parent) {
        if (parent != null) {
            this.parentNode = new ChildHandleNode(this);
            parent.invokeOnCompletion(this.parentNode);
        }
    }

    /**
     * This job's node on its parent, or null without a parent.
     */
    public final ChildHandle getParentHandle() {
        return this.parentNode;
    }

    public boolean getHandlesException() {
        return true;
    }

    /**
     * True makes a cancel complete the job at once. Otherwise it completes when makeCompleting
     * runs.
     */
    public boolean getOnCancelComplete() {
        return false;
    }

    @Override
    public final synchronized boolean isActive() {
        return this.active;
    }

    @Override
    public final synchronized CancellationException getCancellationException() {
        return this.cause != null ? this.cause : new CancellationException("Job has completed");
    }

    @Override
    public final void cancel(CancellationException cause) {
        List<JobNode> children = new ArrayList<>();
        synchronized (this) {
            if (this.completed || this.cause != null) {
                return;
            }
            this.cause = cause != null ? cause : new CancellationException("Job was cancelled");
            this.active = false;
            for (JobNode node : this.nodes) {
                if (node instanceof ChildHandleNode) {
                    children.add(node);
                }
            }
        }
        if (getOnCancelComplete()) {
            makeCompleting(null);
            return;
        }
        // Children are cancelled at once, the other nodes wait for makeCompleting.
        for (JobNode node : children) {
            node.invoke(this.cause);
        }
    }

    /**
     * Completes with value, or with the cause when cancelled. False when already completed.
     */
    public final boolean makeCompleting(Object value) {
        List<JobNode> done;
        Throwable cause;
        synchronized (this) {
            if (this.completed) {
                return false;
            }
            this.completed = true;
            this.active = false;
            this.value = value;
            cause = this.cause;
            done = new ArrayList<>(this.nodes);
            this.nodes.clear();
        }
        for (JobNode node : done) {
            node.invoke(cause);
        }
        if (this.parentNode != null) {
            this.parentNode.dispose();
        }
        return true;
    }

    public final synchronized Object getCompletedInternal() {
        if (!this.completed) {
            throw new IllegalStateException("Job has not completed yet");
        }
        if (this.cause != null) {
            throw this.cause;
        }
        return this.value;
    }

    /**
     * The value when completed, else COROUTINE_SUSPENDED, and frame is resumed on completion.
     */
    public final Object awaitInternal(Continuation frame) {
        synchronized (this) {
            if (!this.completed) {
                invokeOnCompletion(new JobNode() {
                    @Override
                    public Unit invoke(Throwable cause) {
                        frame.resumeWith(cause != null ? ResultKt.createFailure(cause) : value);
                        return Unit.INSTANCE;
                    }
                });
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        }
        return getCompletedInternal();
    }

    @Override
    public final DisposableHandle invokeOnCompletion(Function1<? super Throwable, Unit> handler) {
        JobNode node = handler instanceof JobNode ? (JobNode) handler : new JobNode() {
            @Override
            public Unit invoke(Throwable cause) {
                return handler.invoke(cause);
            }
        };
        node.setJob(this);
        Throwable cause;
        synchronized (this) {
            if (!this.completed) {
                this.nodes.add(node);
                // A child's node also runs at once on a job that is cancelled but not completed.
                if (this.cause == null || !(node instanceof ChildHandleNode)) {
                    return node;
                }
            }
            cause = this.cause;
        }
        node.invoke(cause);
        return node;
    }

    public final synchronized void removeNode(JobNode node) {
        this.nodes.remove(node);
    }
}
