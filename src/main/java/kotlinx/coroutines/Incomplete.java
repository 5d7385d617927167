package kotlinx.coroutines;

/**
 * A state that has not completed yet. e() is the list of nodes it keeps, if it keeps one.
 */
public interface Incomplete {
    boolean a();

    NodeList e();
}
