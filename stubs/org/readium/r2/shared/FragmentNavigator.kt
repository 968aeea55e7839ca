// Stand-in for Readium's org.readium.r2.shared.FragmentNavigator (not served): opt-in marker for
// the fragment-based navigator API.
package org.readium.r2.shared

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class FragmentNavigator
