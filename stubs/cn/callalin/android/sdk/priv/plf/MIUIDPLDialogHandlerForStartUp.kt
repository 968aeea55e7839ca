// Stand-in for the maker's ad SDK MIUI deep-link dialog handler (cn.callalin advert_sdk): on MIUI the system
// asks before a deep link opens another app, which the real SDK watched for during the splash ad. This
// stand-in only notes that the splash has clicked out to another app, which is all it is asked for.
package cn.callalin.android.sdk.priv.plf

object MIUIDPLDialogHandlerForStartUp {
    @Volatile
    var lastDeepLinkTime: Long = 0
        private set

    fun onDeepLinkOpened() {
        lastDeepLinkTime = System.currentTimeMillis()
    }
}
