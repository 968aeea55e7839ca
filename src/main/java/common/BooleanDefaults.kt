package common

/**
 * The value, or the default when it is null (the same rule as app.common's Boolean?.orDefault).
 */
fun Boolean?.getBooleanOrDefault(defaultValue: Boolean = false): Boolean = this ?: defaultValue
