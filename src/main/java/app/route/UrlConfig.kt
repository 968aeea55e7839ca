/*
 * Maps router URLs to handlers that open app screens. registerRoutes registers four handlers with
 * AdvertImageSaver, keyed by URL. Each handler reads its query parameters, starts its screen and
 * returns true, or returns false if anything in that step throws.
 */
package app.route

import android.content.Context
import android.content.Intent
import android.net.Uri
import cn.selnotia.app.android.exercise.ExamReportAndRankActivity
import cn.selnotia.app.android.gongkao.main.MainActivity
import cn.selnotia.app.android.gongkao.main.PrepareExamActivity
import app.common.AppUtils
import router.AdvertImageSaver
import router.Routes.UriRouteHandler
import util.NumberParser

class UrlConfig {
    companion object {
        /**
         * Serves as the key the prepare-exam handler is registered under; the setter is private,
         * so only code inside this class can change it.
         */
        var url = "https://router.example/prepare-exam"
            private set

        @JvmStatic
        fun registerRoutes() {
            AdvertImageSaver.register("https://router.example/home", HomeRouteHandler())
            AdvertImageSaver.register(
                "https://router.example/course/home",
                CourseRouteHandler()
            )
            AdvertImageSaver.register(url, PrepareExamRouteHandler())
            AdvertImageSaver.register(
                "https://router.example/exercise/rankReport",
                ExerciseReportRouteHandler()
            )
        }

        class HomeRouteHandler : UriRouteHandler() {
            override fun handle(
                context: Context,
                uri: Uri
            ): Boolean {
                return try {
                    // The index query parameter, parsed with 0 as the fallback argument, becomes
                    // the "tab" extra of MainActivity.
                    val index = NumberParser.parseInt(uri.getQueryParameter("index"), 0)
                    val intent = Intent(context, MainActivity::class.java)
                    intent.putExtra("tab", index)
                    AppUtils.startActivity(context, intent)
                    true
                } catch (_: Throwable) {
                    false
                }
            }
        }

        class CourseRouteHandler : UriRouteHandler() {
            override fun handle(
                context: Context,
                uri: Uri
            ): Boolean {
                return try {
                    val channelId = NumberParser.parseLong(uri.getQueryParameter("channelId"), 0L)
                    val intent = Intent(context, MainActivity::class.java)
                    // Course links always open tab 1 and pass channelId, parsed with 0L as the
                    // fallback argument, as "course_channel".
                    intent.putExtra("tab", 1)
                    intent.putExtra("course_channel", channelId)
                    AppUtils.startActivity(context, intent)
                    true
                } catch (_: Throwable) {
                    false
                }
            }
        }

        class PrepareExamRouteHandler : UriRouteHandler() {
            override fun handle(
                context: Context,
                uri: Uri
            ): Boolean {
                return try {
                    val firstSetup = uri.getQueryParameter("firstSetup")
                    // Kotlin's String.toBoolean is true only for "true" in any letter case, and a
                    // missing parameter gives false. So firstSetup=TRUE starts the screen with
                    // true, while firstSetup=1 starts it with false.
                    PrepareExamActivity.start(context, firstSetup?.toBoolean() ?: false)
                    true
                } catch (_: Throwable) {
                    false
                }
            }
        }

        class ExerciseReportRouteHandler : UriRouteHandler() {
            override fun handle(
                context: Context,
                uri: Uri
            ): Boolean {
                return try {
                    // labelId, parsed with 0L as the fallback argument, selects the report that
                    // ExamReportAndRankActivity opens.
                    val labelId = NumberParser.parseLong(uri.getQueryParameter("labelId"), 0L)
                    ExamReportAndRankActivity.start(context, labelId)
                    true
                } catch (_: Throwable) {
                    false
                }
            }
        }
    }
}
