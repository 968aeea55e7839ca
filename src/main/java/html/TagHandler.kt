package html

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

/**
 * Handles the tags Android's parser leaves alone; each is offered to the callback, which the
 * hosting screen may supply.
 */
class TagHandler(private val callback: Callback?) : Html.TagHandler {

    interface Callback {
        /**
         * Returns true when the tag was handled.
         */
        fun handleTag(opening: Boolean, tag: String, output: Editable): Boolean = false
    }

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader?) {
        callback?.handleTag(opening, tag, output)
    }
}
