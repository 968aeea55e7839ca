/*
 * A singleton dialog-button listener that ignores the pressed button and opens a fixed home
 * address through AdvertImageSaver.
 */
package cn.selnotia.app.android.course

import android.content.DialogInterface
import router.AdvertImageSaver

internal object HomeNavigateClickListener : DialogInterface.OnClickListener {
    public override fun onClick(dialog: DialogInterface, which: Int) {
        AdvertImageSaver.open(
            "https://course.nav.example/home?index=1"
        )
    }
}
