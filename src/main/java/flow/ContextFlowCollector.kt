package flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import threadcontext.threadStateOf
import threadcontext.withThreadContext

// Forwards every value to the wrapped collector with the given context's thread state installed.
internal class ContextFlowCollector(
    collector: FlowCollector<Any?>,
    private val context: CoroutineContext
) : FlowCollector<Any?> {

    /**
     * Computed once per collector and reused for every emit.
     */
    private val threadState = context.threadStateOf()

    /**
     * Kept as a field so each emit reuses one lambda instead of allocating a new one.
     */
    private val emitAction: suspend (Any?) -> Unit = { value ->
        collector.emit(value)
    }

    override suspend fun emit(value: Any?) {
        withThreadContext(context, value, threadState, emitAction)
    }
}
