package kotlinx.coroutines;

/**
 * Declares nothing beyond t0 and only narrows the type.
 */
public interface y_2 extends t0 {
}
