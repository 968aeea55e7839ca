package app.content

import html.TagHandler

/**
 * Image loading of the HTML texts shown in answer pages.
 */
object HtmlImageGetter {
    /**
     * A screen that takes part in parsing the HTML shown in it.
     */
    interface ContentHost : TagHandler.Callback
}
