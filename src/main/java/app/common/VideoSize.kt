package app.common

/** A video's frame size: first = width, second = height in pixels. */
typealias VideoSize = Pair<Int, Int>

fun <T> createLazy(factory: () -> T): Lazy<T> = lazy(factory)
