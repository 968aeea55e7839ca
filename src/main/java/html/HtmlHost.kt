package html

/**
 * A screen that takes part in parsing the HTML it shows.
 */
object HtmlHost {
    interface LinkListener : TagHandler.Callback
}
