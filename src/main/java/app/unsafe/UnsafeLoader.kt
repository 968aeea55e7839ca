package app.unsafe

import sun.misc.Unsafe

/**
 * Reads the JDK's Unsafe singleton from its private "theUnsafe" field.
 */
fun loadUnsafe(): Unsafe {
    val field = Unsafe::class.java.getDeclaredField("theUnsafe")
    field.isAccessible = true
    return field.get(null) as Unsafe
}
