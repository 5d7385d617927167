package kotlinx.coroutines;

/**
 * Declares nothing beyond Job and only narrows the type.
 */
public interface CompletableJob extends Job {
}
