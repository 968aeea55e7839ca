/*
 * Saves a Bitmap as a JPEG at quality 100 into shared picture storage, choosing the path by API
 * level. From Android Q up it inserts a MediaStore row and writes into the returned Uri without
 * asking for permissions. Below Q it first requests the external storage permissions, then writes
 * a file to the storage root and broadcasts a media-scan intent. Each writer wraps its work in
 * runCatching, so any thrown exception becomes a false result, and the optional Runnable runs only
 * on true.
 */
package app.common

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import cn.callalin.android.core.permission.model.PermissionsResult
import java.io.File
import permission.PermissionsResultListener
import util.PermissionUtils
import util.ToastUtils

fun saveToMediaStore(activity: Activity, bitmap: Bitmap): Boolean {
    return kotlin.runCatching {
        val contentValues = ContentValues()
        // The name is built from the current time in milliseconds, so two saves in the same
        // millisecond get the same name.
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "rt_${System.currentTimeMillis()}.jpeg")
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        // RELATIVE_PATH exists only from API 29, which matches this writer being called only on Q
        // and above.
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        val resolver = activity.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        uri?.run {
            resolver.openOutputStream(this)?.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                it.flush()
            }
        }
    }.isSuccess
}

@Suppress("DEPRECATION")
private fun saveToExternalStorage(activity: Activity, bitmap:Bitmap):Boolean{
    return kotlin.runCatching {
        val file = File(Environment.getExternalStorageDirectory(),"rt_${System.currentTimeMillis()}.jpeg")
        file.outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            it.flush()
            // The broadcast asks the media scanner to index the new file so that galleries can
            // list it.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            activity.sendBroadcast(intent)
        }
    }.isSuccess
}

fun saveBitmapWithPermission(activity:Activity, bitmap:Bitmap, onSaveStoreSuccessRun:Runnable? = null){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if(saveToMediaStore(activity, bitmap)){
            onSaveStoreSuccessRun?.run()
        }
    } else {
        PermissionUtils.requestPermissions(activity, object : PermissionsResultListener {
            override fun permissionsResult(permissionsResult: PermissionsResult) {
                if (permissionsResult.grantedAll) {
                    if(saveToExternalStorage(activity, bitmap)){
                        onSaveStoreSuccessRun?.run()
                    }
                } else {
                    // If either permission is denied, nothing is written and the success Runnable
                    // does not run.
                    ToastUtils.show("图片保存失败，未获取相册访问权限")
                }
            }
        }, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"))
    }
}
