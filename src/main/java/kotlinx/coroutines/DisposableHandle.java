package kotlinx.coroutines;

/**
 * A handle that can be disposed through dispose().
 */
public interface DisposableHandle {
    void dispose();
}
