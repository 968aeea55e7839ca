// Stand-in for Readium's org.readium.r2.navigator.R2WebView (not served): the paged web view of a
// reflowable resource.
package org.readium.r2.navigator

import android.content.Context
import android.util.AttributeSet

class R2WebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : R2BasicWebView(context, attrs)
