/*
 * Walks an array from the first element, returning one element per next call, with hasNext
 * reporting whether any remain.
 */
package kotlin.jvm.internal

import java.util.NoSuchElementException
import kotlin.jvm.internal.markers.KMappedMarker

/**
 * An iterator over an array.
 * @param array the array to iterate over.
 */
internal class kvm0000O000000o_2<T>(array: Array<out T>) : Iterator<T>, KMappedMarker {
    @JvmField
    var index = 0

    @JvmField
    val array: Array<out T> = array

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment from the failed read, so index stays equal to the array size
            // and hasNext keeps returning false.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
