package kotlinx.coroutines;

import java.util.ArrayList;

/**
 * The completion nodes that an active job keeps, in the order they were registered.
 */
public final class NodeList extends ArrayList<JobNode> {
}
