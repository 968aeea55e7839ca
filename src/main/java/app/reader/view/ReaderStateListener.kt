/*
 * Reader callbacks for loading, dismissal and messages; each does nothing by default.
 */
package app.reader.view

interface ReaderStateListener {
    fun setLoading(loading: Boolean) {}

    fun onDismiss() {}

    fun showMessage(text: String) {}
}
