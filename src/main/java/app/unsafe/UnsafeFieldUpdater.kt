/*
 * Implements AtomicReferenceFieldUpdater through direct Unsafe memory access to one named instance
 * field, whose offset is resolved once at construction. Each operation reads or writes the given
 * target at that offset.
 */
package app.unsafe

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.reflect.KClass
import sun.misc.Unsafe

class UnsafeFieldUpdater<C : Any, V : Any>(targetClass: KClass<C>, fieldName: String) : AtomicReferenceFieldUpdater<C, V?>() {

    // Memory offset of the field, used by all Unsafe accesses below
    private val offset: Long

    companion object {
        private val unsafe: Unsafe = loadUnsafe()
    }


    init {
        // Throws NoSuchFieldException if targetClass itself declares no such field; inherited
        // fields are not found.
        this.offset = unsafe.objectFieldOffset(targetClass.java.getDeclaredField(fieldName))
    }

    override fun compareAndSet(target: C, expected: V?, update: V?): Boolean {
        return unsafe.compareAndSwapObject(target, offset, expected, update)
    }

    override fun weakCompareAndSet(target: C, expected: V?, update: V?): Boolean {
        // Delegates to the strong compare-and-set, which also satisfies the weaker contract.
        return compareAndSet(target, expected, update)
    }

    override fun set(target: C, newValue: V?) {
        unsafe.putObjectVolatile(target, offset, newValue)
    }

    override fun lazySet(target: C, newValue: V?) {
        unsafe.putOrderedObject(target, offset, newValue)
    }

    override fun get(target: C): V? {
        return unsafe.getObjectVolatile(target, offset) as V
    }
}
