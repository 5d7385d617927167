package kotlinx.coroutines;

/**
 * The handle a child job keeps on its parent.
 */
public interface ChildHandle extends DisposableHandle {
}
