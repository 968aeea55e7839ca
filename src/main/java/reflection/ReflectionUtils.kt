package reflection

/**
 * Reads a field of an object by name, looking in its class and its superclasses; private fields
 * included.
 */
object ReflectionUtils {
    @JvmStatic
    fun getFieldValue(target: Any?, name: String): Any? {
        var type: Class<*>? = target?.javaClass ?: return null
        while (type != null) {
            try {
                val field = type.getDeclaredField(name)
                field.isAccessible = true
                return field.get(target)
            } catch (e: NoSuchFieldException) {
                type = type.superclass
            }
        }
        throw NoSuchFieldException(name)
    }
}
