/*
 * Throttles clicks on a view: each click launches a coroutine in the owner's lifecycle scope that
 * runs the action, then holds a shared flag for the delay so that clicks arriving meanwhile are
 * filtered out. The file also reads the first generic type argument of an object's superclass.
 */
package app.view.delay

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

fun LifecycleOwner.delayTouch(view: View, delay: Long = 300L, block: () -> Unit) {
    // Every click on this view shares this flag. It stays true from the start of block until the
    // delay ends.
    var isClick = false
    view.setOnClickListener {
        // 自定义 Flow：在 isClick 为 true 时停止发送信号，直到 delay 结束
        val triggerFlow = flow {
            emit("")
        }

        val controlledFlow = object : Flow<String> {
            override suspend fun collect(collector: FlowCollector<String>) {
                triggerFlow.collect { value ->
                    if (!isClick) { // 如果 isClick 为 false，则继续发送信号
                        collector.emit(value)
                    }
                }
            }
        }

        lifecycleScope.launch {
            controlledFlow.collectLatest {
                isClick = true
                // 执行具体的点击事件
                block()
                // 等待延迟时间
                delay(delay)
                isClick = false
            }
        }
    }
}

/** The same, with the owner as first argument. */
@JvmName("delayTouchFor")
fun delayTouch(owner: LifecycleOwner, view: View, delay: Long = 300L, block: () -> Unit) =
    owner.delayTouch(view, delay, block)

/**
 * 获取父类泛型参数
 */
@Suppress("UNCHECKED_CAST")
fun <T> getSuperTypeArgument(obj: Any): T {
    // Only the direct superclass is read. If it is not parameterized, this cast throws
    // ClassCastException.
    return (obj.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as T
}
