package kotlinx.coroutines;

/**
 * A handle that can be disposed through f().
 */
public interface DisposableHandle {
    void f();
}
