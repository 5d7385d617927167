package kotlinx.coroutines;

/**
 * A handle that can be disposed through f().
 */
public interface c0_2 {
    void f();
}
