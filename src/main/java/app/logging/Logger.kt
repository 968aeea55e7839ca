/*
 * Logs a tagged message or throwable; callers must always pass tracking.
 */
package app.logging

interface Logger {
  fun log(tag: String, message: String? = null, throwable: Throwable? = null, tracking: Boolean)
}
