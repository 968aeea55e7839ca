// Stand-in for Readium's org.readium.r2.navigator.pager.R2ViewPager (not served): the pager that
// holds one page fragment per reading-order resource.
package org.readium.r2.navigator.pager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class R2ViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
