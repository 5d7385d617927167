package kotlinx.coroutines;

/**
 * The handle a child job keeps on its parent.
 */
public interface s_2 extends c0_2 {
}
