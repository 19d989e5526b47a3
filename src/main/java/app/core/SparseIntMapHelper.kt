package app.core

import java.util.ConcurrentModificationException

/**
 * Array set-up and key lookup of SparseIntMap, moved out of AppUtils where the decompiler had
 * fused them.
 */
object SparseIntMapHelper {
    fun initArrays(map: SparseIntMap, capacity: Int) {
        map.hashes = IntArray(capacity)
        map.items = arrayOfNulls(capacity)
    }

    fun findIndex(map: SparseIntMap, key: Any?, hash: Int): Int {
        val size = map.size
        if (size == 0) return -1

        val index = try {
            DeviceCapabilityDetector.binarySearch(
                map.hashes,
                size,
                hash
            )
        } catch (e: IndexOutOfBoundsException) {
            // An index out of range here means the arrays no longer agree with the size, and
            // it is reported as a concurrent modification.
            throw ConcurrentModificationException()
        }
        // A negative result is returned as it comes from the binary search. Otherwise, equal
        // hashes sit next to each other, so a miss at the found index is followed by scans
        // forward and then backward over the same hash.
        if (index < 0 || key == map.items[index]) return index

        // search forward among entries with the same hash
        var end = index + 1
        while (end < size && map.hashes[end] == hash) {
            if (key == map.items[end]) return end
            end++
        }
        // then backward
        var i = index - 1
        while (i >= 0 && map.hashes[i] == hash) {
            if (key == map.items[i]) return i
            i--
        }
        // The insertion point is encoded as ~end, so it is always negative. For example, end 3
        // gives -4.
        return end.inv()
    }
}
