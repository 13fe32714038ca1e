package threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/** The elements of this context that install thread-local state while its code runs. */
@Suppress("UNCHECKED_CAST")
fun CoroutineContext.threadStateOf(): List<ThreadContextElement<Any?>> =
    fold(emptyList()) { found, element ->
        if (element is ThreadContextElement<*>) found + (element as ThreadContextElement<Any?>) else found
    }

/** Runs block(value) with the thread state of threadState's elements installed, then restores it. */
@Suppress("UNCHECKED_CAST")
suspend fun <T> withThreadContext(context: CoroutineContext, value: T, threadState: Any?, block: suspend (T) -> Unit) {
    val elements = threadState as List<ThreadContextElement<Any?>>
    val saved = elements.map { it.updateThreadContext(context) }
    try {
        block(value)
    } finally {
        elements.forEachIndexed { i, element -> element.restoreThreadContext(context, saved[i]) }
    }
}
