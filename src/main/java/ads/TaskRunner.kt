package ads

/**
 * The ad runtime's background pool.
 */
interface TaskRunner {
    fun submit(task: Runnable?)

    fun submitAction(task: () -> Unit)

    fun release()
}
