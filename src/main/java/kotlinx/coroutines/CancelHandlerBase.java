package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Base of a cancel handler: it is run with the cancel cause.
 */
public abstract class CancelHandlerBase implements Function1<Throwable, Unit> {
}
