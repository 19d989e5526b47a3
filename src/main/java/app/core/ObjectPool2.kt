/*
 * Keeps objects in a fixed-capacity stack. release and recycle push onto the end of items, and
 * acquire pops the most recent entry and clears its slot. size counts the filled slots from index
 * 0. A full pool drops further entries, and release then returns false.
 */
package app.core

import androidx.constraintlayout.core.ArrayRow as PooledItem

open class ObjectPool2 : androidx.core.util.Pools.Pool<Any> {
    val items: Array<Any?>
    var size: Int = 0

    constructor(maxSize: Int) {
        if (maxSize <= 0) throw IllegalArgumentException("The max pool size must be > 0")
        this.items = arrayOfNulls<Any>(maxSize)
    }

    constructor() {
        this.items = arrayOfNulls<Any>(256)
    }

    /**
     * Unlike release, recycle skips the duplicate check and does not report whether the entry was
     * kept.
     */
    open fun recycle(entry: PooledItem) {
        val count = size
        val pool = items
        if (count < pool.size) {
            pool[count] = entry
            size = count + 1
        }
    }

    override fun acquire(): Any? {
        return if (size > 0) {
            val last = size - 1
            val pool = items
            val instance = pool[last] as Any
            pool[last] = null
            size--
            instance
        } else {
            null
        }
    }

    override fun release(instance: Any): Boolean {
        // Verifica se já está no pool
        var i = 0
        val count = size
        val pool = items
        var duplicate = false
        // The duplicate check compares identity across every filled slot, so each release takes
        // time linear in size.
        while (i < count) {
            if (pool[i] === instance) {
                duplicate = true
                break
            }
            i++
        }
        if (duplicate) throw IllegalStateException("Already in the pool!")
        val sz = size
        return if (sz < pool.size) {
            pool[sz] = instance
            size = sz + 1
            true
        } else {
            false
        }
    }
}
