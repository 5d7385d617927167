package kotlinx.coroutines;

/**
 * A state that has not completed yet. getList() is the list of nodes it keeps, if it keeps one.
 */
public interface Incomplete {
    boolean isActive();

    NodeList getList();
}
