package debugging

/**
 * The ad runtime's debug switches: debug mode and its domain, the test environment, and messages
 * shown to the developer.
 */
interface Debug {
    val isDebug: Boolean

    val domainUrl: String?

    val isTestEnv: Boolean

    fun showMessage(message: String?)
}
