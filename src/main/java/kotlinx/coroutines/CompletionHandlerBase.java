package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Base of every completion node: it is run with the cause a job completed with, or null.
 */
public abstract class CompletionHandlerBase implements Function1<Throwable, Unit> {
}
