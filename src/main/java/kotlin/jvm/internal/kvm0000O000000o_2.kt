package kotlin.jvm.internal

import java.util.NoSuchElementException
import kotlin.jvm.internal.markers.KMappedMarker

/**
 * An iterator over an array.
 * @param array the array to iterate over.
 */
internal class kvm0000O000000o_2<T>(array: Array<out T>) : Iterator<T>, KMappedMarker {
    @JvmField
    var kvm000O00000Oo = 0

    @JvmField
    val kvm0000O000000o: Array<out T> = array

    override fun hasNext(): Boolean {
        return kvm000O00000Oo < kvm0000O000000o.size
    }

    override fun next(): T {
        try {
            return kvm0000O000000o[kvm000O00000Oo++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the increment so the index stays at size after a failed call and hasNext keeps
            // returning false.
            kvm000O00000Oo--
            throw NoSuchElementException(e.message)
        }
    }
}
