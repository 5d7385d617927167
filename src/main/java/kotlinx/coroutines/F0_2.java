package kotlinx.coroutines;

import java.util.ArrayList;

/**
 * The completion nodes that an active job keeps, in the order they were registered.
 */
public final class F0_2 extends ArrayList<z0_2> {
}
