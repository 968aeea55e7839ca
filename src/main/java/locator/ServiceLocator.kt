/*
 * Maps a class either to a registered instance or to an implementation class. Both maps are
 * ConcurrentHashMaps, so registration and lookup may run on different threads. resolve checks
 * instances first, so a registered instance wins over a registered type for the same key.
 * Otherwise it builds an object by reflection and prefers a Bundle constructor.
 */
package locator

import android.os.Bundle

/**
 * Resolves a provider interface to the implementation registered for it: a shared instance, or a
 * new object of the registered class, built with the caller's arguments when it takes a Bundle.
 */
object ServiceLocator {
    @JvmField
    val mRegistry = Registry()

    @JvmField
    val locator = this

    @JvmStatic
    fun <T> get(clazz: Class<T>): T = get(clazz, null)

    @JvmStatic
    fun <T> get(clazz: Class<T>, args: Bundle?): T = mRegistry.resolve(clazz, args)

    @JvmStatic
    fun <T> getProvider(clazz: Class<T>, args: Bundle?): T = get(clazz, args)

    @JvmStatic
    fun <T> register(clazz: Class<T>, implementation: Class<out T>) = mRegistry.registerType(clazz, implementation)

    @JvmStatic
    fun <T> register(clazz: Class<T>, instance: T) = mRegistry.register(clazz, instance)

    class Registry {
        private val instances = java.util.concurrent.ConcurrentHashMap<Class<*>, Any>()
        private val types = java.util.concurrent.ConcurrentHashMap<Class<*>, Class<*>>()

        fun <T> register(clazz: Class<T>, instance: T) {
            instances[clazz] = instance as Any
        }

        fun <T> registerType(clazz: Class<T>, implementation: Class<out T>) {
            types[clazz] = implementation
        }

        fun <T> resolve(clazz: Class<T>, args: Bundle?): T {
            instances[clazz]?.let { return clazz.cast(it) }
            // A class with neither kind of registration throws IllegalStateException instead of
            // returning null.
            val type = types[clazz] ?: throw IllegalStateException("No provider registered for " + clazz.name)
            val instance = try {
                // A null args becomes an empty Bundle. Only NoSuchMethodException falls back to
                // the no-argument constructor, and each resolve of a type builds a new object.
                type.getConstructor(Bundle::class.java).newInstance(args ?: Bundle())
            } catch (e: NoSuchMethodException) {
                type.getConstructor().newInstance()
            }
            return clazz.cast(instance)
        }
    }
}
