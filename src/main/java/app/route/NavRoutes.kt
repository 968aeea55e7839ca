/*
 * Turns navigation URIs into screen launches. A set of URL constants names the routes, and
 * registerAll pairs most of them with a handler object through AdvertImageSaver.register. Each
 * handler is a stateless UriRouteHandler whose handle reads query parameters from the incoming Uri
 * and starts one Activity. Numeric parameters go through NumberParser with a fallback chosen per
 * handler, and flag parameters use Kotlin's String.toBoolean. Every handle body except
 * CourseCenterHandler's is wrapped in runCatching, so a thrown exception becomes a false return,
 * and true means only that no exception escaped.
 */
package app.route

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.common.AccountHelper
import app.common.AppUtils
import cn.callalin.android.account.data.AuthUser
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.answerresult.ExamResultActivity
import cn.selnotia.app.android.common.SelnotiaHtmlActivity
import cn.selnotia.app.android.course.CourseCenterActivity
import cn.selnotia.app.android.course.CourseDetailActivity
import cn.selnotia.app.android.course.CourseLearningActivity
import cn.selnotia.app.android.ebook.BookshelfActivity
import cn.selnotia.app.android.ebook.EBookCheckActivity
import cn.selnotia.app.android.ebook.EBookHomeActivity
import cn.selnotia.app.android.exercise.PastQuestionActivity
import cn.selnotia.app.android.exercise.QuestionWrongAndFavoriteActivity
import cn.selnotia.app.android.exercise.SimulateExamActivity
import cn.selnotia.app.android.exercise.SpecialExerciseActivity
import cn.selnotia.app.android.exercise.StrengthenExerciseActivity
import cn.selnotia.app.android.study.MyCouponActivity
import cn.selnotia.app.android.study.PayActivity
import cn.selnotia.app.android.vip.VipQuestionActivity
import cn.selnotia.app.android.vip.VipSubjectActivity
import router.AdvertImageSaver
import router.Routes.UriRouteHandler
import util.NumberParser
import webview.WebViewExtraBuilder

/**
 * Has no instance members; it only groups the companion's route table and the nested handler
 * classes.
 */
class NavRoutes {

    companion object {

        /**
         * Compile-time constants used as the keys for the registrations below. The handlers read
         * nothing from the path, only from the query string, so these strings need only scheme,
         * host and path.
         */
        const val homeUrl = "https://baodianjiaoyu.nav.callalin.cn/home"
        const val answerUrl = "https://baodianjiaoyu.nav.callalin.cn/answer"
        const val specialExerciseUrl = "https://baodianjiaoyu.nav.callalin.cn/exercise/special"
        const val simulateExamUrl = "https://baodianjiaoyu.nav.callalin.cn/exercise/simulate"
        const val intensifyUrl = "https://baodianjiaoyu.nav.callalin.cn/exercise/intensify"
        const val practiceUrl = "https://baodianjiaoyu.nav.callalin.cn/exercise/practice"
        const val favorUrl = "https://baodianjiaoyu.nav.callalin.cn/exercise/favor"
        const val rankReportUrl = "https://baodianjiaoyu.nav.callalin.cn/exercise/rankReport"
        const val examResultUrl = "https://baodianjiaoyu.nav.callalin.cn/examResult"
        const val couponMineUrl = "https://baodianjiaoyu.nav.callalin.cn/coupon/mine"
        const val yapUrl = "https://baodianjiaoyu.nav.callalin.cn/yap"
        const val customH5Url = "https://baodianjiaoyu.nav.callalin.cn/customH5"
        const val ebookUrl = "https://baodianjiaoyu.nav.callalin.cn/ebook"
        const val courseHomeUrl = "https://baodianjiaoyu.nav.callalin.cn/course/home"
        const val courseDetailUrl = "https://baodianjiaoyu.nav.callalin.cn/course/detail"
        const val courseLearnUrl = "https://baodianjiaoyu.nav.callalin.cn/course/learn"
        const val courseCenterUrl = "https://baodianjiaoyu.nav.callalin.cn/course/center"
        const val ebookHomeUrl = "https://baodianjiaoyu.nav.callalin.cn/ebook/home"
        const val bookshelfUrl = "https://baodianjiaoyu.nav.callalin.cn/ebook/bookshelf"
        const val vipEbookUrl = "https://baodianjiaoyu.nav.callalin.cn/vip/ebook"
        const val vipCourseUrl = "https://baodianjiaoyu.nav.callalin.cn/vip/course"
        const val vipRefineUrl = "https://baodianjiaoyu.nav.callalin.cn/vip/refine"
        const val vipStrengthenUrl = "https://baodianjiaoyu.nav.callalin.cn/vip/strengthen"

        /**
         * JvmStatic exposes this as a static method, so Java callers can write
         * NavRoutes.registerAll() without going through Companion.
         */
        @JvmStatic
        fun registerAll() {
            // Each call builds fresh handler instances. No handler has fields, so any instance
            // behaves the same as any other.
            AdvertImageSaver.register(
                specialExerciseUrl, SpecialExerciseHandler()
            )
            AdvertImageSaver.register(
                simulateExamUrl, SimulateExamHandler()
            )
            AdvertImageSaver.register(
                intensifyUrl, StrengthenExerciseHandler()
            )
            AdvertImageSaver.register(
                practiceUrl, PastQuestionHandler()
            )
            AdvertImageSaver.register(
                favorUrl, WrongFavoriteHandler()
            )
            AdvertImageSaver.register(
                answerUrl, AnswerHandler()
            )
            AdvertImageSaver.register(
                examResultUrl, ExamResultHandler()
            )
            AdvertImageSaver.register(
                couponMineUrl, CouponHandler()
            )
            AdvertImageSaver.register(
                yapUrl, PayHandler()
            )
            AdvertImageSaver.register(
                customH5Url, CustomH5Handler()
            )
            // ebookUrl is a string prefix of ebookHomeUrl and bookshelfUrl, which are registered
            // to different handlers, so telling these routes apart relies on how register matches
            // its keys.
            AdvertImageSaver.register(
                ebookUrl, EBookHandler()
            )
            AdvertImageSaver.register(
                courseDetailUrl, CourseDetailHandler()
            )
            AdvertImageSaver.register(
                courseLearnUrl, CourseLearningHandler()
            )
            AdvertImageSaver.register(
                courseCenterUrl, CourseCenterHandler()
            )
            AdvertImageSaver.register(
                ebookHomeUrl, EBookHomeHandler()
            )
            AdvertImageSaver.register(
                bookshelfUrl, BookshelfHandler()
            )
            AdvertImageSaver.register(
                vipCourseUrl, VipCourseHandler()
            )
            AdvertImageSaver.register(
                vipEbookUrl, VipEbookHandler()
            )
            AdvertImageSaver.register(
                vipRefineUrl, VipRefineHandler()
            )
            AdvertImageSaver.register(
                vipStrengthenUrl, VipStrengthenHandler()
            )
        }
    }

    class EBookHandler : UriRouteHandler() {
        /**
         * Reads ebookId with -1 passed as the fallback and forwards whatever results to
         * EBookCheckActivity, without checking the value first.
         */
        override fun handle(context: Context, uri: Uri): Boolean {
            // runCatching catches any Throwable thrown by parsing or by the start call, and
            // isSuccess turns the outcome into the Boolean result.
            return runCatching {
                val ebookId = NumberParser.parseLong(uri.getQueryParameter("ebookId"), -1L)
                EBookCheckActivity.start(context, ebookId)
            }.isSuccess
        }
    }

    class CustomH5Handler : UriRouteHandler() {
        /**
         * When the url parameter is absent, nothing is launched, yet the result is still true
         * because no exception was thrown.
         */
        override fun handle(context: Context, uri: Uri): Boolean {
            return runCatching {
                val targetUrl = uri.getQueryParameter("url")
                if (targetUrl != null) {
                    // The target string goes into WebViewExtraBuilder exactly as it was read from
                    // the query, with no further checks.
                    SelnotiaHtmlActivity.launch(
                        context, WebViewExtraBuilder(targetUrl).build()
                    )
                }
            }.isSuccess
        }
    }

    class CourseDetailHandler : UriRouteHandler() {
        /**
         * packageId takes precedence over goodsId. For example, packageId=5&goodsId=9 opens by
         * package 5 only, while goodsId=9 alone opens by goods 9. If neither value is above zero,
         * nothing starts and true is still returned.
         */
        override fun handle(context: Context, uri: Uri): Boolean {
            return runCatching {
                val packageId = NumberParser.parseLong(uri.getQueryParameter("packageId"), -1L)
                val goodsId = NumberParser.parseLong(uri.getQueryParameter("goodsId"), -1L)

                if (packageId > 0) {
                    // Named arguments pick which identifier the activity receives; the other one
                    // is left to start's default.
                    CourseDetailActivity.start(
                        context, packageId = packageId
                    )
                } else if (goodsId > 0) {
                    CourseDetailActivity.start(
                        context, goodsId = goodsId
                    )
                }
            }.isSuccess
        }
    }

    class CourseCenterHandler : UriRouteHandler() {
        /**
         * Not wrapped in runCatching, so an exception from start reaches the caller instead of
         * becoming false. It returns true unconditionally and ignores the Uri.
         */
        override fun handle(context: Context, uri: Uri): Boolean {
            CourseCenterActivity.launcher.start(context)
            return true
        }
    }

    class CourseLearningHandler : UriRouteHandler() {
        override fun handle(context: Context, uri: Uri): Boolean {
            return runCatching {
                val courseId = NumberParser.parseLong(uri.getQueryParameter("courseId"), -1L)
                val courseName = uri.getQueryParameter("courseName")
                // courseName is null when the parameter is absent, since getQueryParameter returns
                // null for a missing key. courseId falls back to -1.
                CourseLearningActivity.start(context, courseId, courseName)
            }.isSuccess
        }
    }

    class EBookHomeHandler : UriRouteHandler() {
        override fun handle(context: Context, uri: Uri): Boolean {
            return runCatching {
                val categoryId = NumberParser.parseLong(uri.getQueryParameter("categoryId"), -1L)
                val labelId = NumberParser.parseLong(uri.getQueryParameter("labelId"), -1L)
                // The values are read as categoryId first, but start receives labelId first and
                // categoryId second, so this argument order must match the method's signature.
                EBookHomeActivity.start(context, labelId, categoryId)
            }.isSuccess
        }
    }

    class BookshelfHandler : UriRouteHandler() {
        override fun handle(context: Context, uri: Uri): Boolean {
            return runCatching {
                // A missing from parameter is replaced with "nav" before the login check.
                val from = uri.getQueryParameter("from") ?: "nav"
                // The activity starts only from the onLoginSuccess callback. The result reflects
                // only whether requireLogin itself threw; an exception raised in the callback
                // after requireLogin returns is outside this runCatching.
                AccountHelper.requireLogin(
                    from,
                    object : AccountHelper.AccountCallback() {
                        override fun onLoginSuccess(authUser: AuthUser) {
                            BookshelfActivity.start(context)
                        }
                    }
                )
            }.isSuccess
        }
    }

    class VipEbookHandler : UriRouteHandler() {
        /**
         * Ignores the Uri and opens VipSubjectActivity with the fixed value 3. VipCourseHandler
         * opens the same activity with 2.
         */
        override fun handle(context: Context, uri: Uri): Boolean {
            return runCatching {
                VipSubjectActivity.start(context, 3)
            }.isSuccess
        }
    }

    class VipCourseHandler : UriRouteHandler() {
        override fun handle(context: Context, uri: Uri): Boolean {
            return runCatching {
                VipSubjectActivity.start(context, 2)
            }.isSuccess
        }
    }

    class VipRefineHandler : UriRouteHandler() {
        /**
         * Ignores the Uri and opens VipQuestionActivity with the fixed value 2.
         * VipStrengthenHandler opens it with 1.
         */
        override fun handle(context: Context, uri: Uri): Boolean {
            return runCatching {
                VipQuestionActivity.start(context, 2)
            }.isSuccess
        }
    }

    class VipStrengthenHandler : UriRouteHandler() {
        override fun handle(context: Context, uri: Uri): Boolean {
            return runCatching {
                VipQuestionActivity.start(context, 1)
            }.isSuccess
        }
    }

    class AnswerHandler : UriRouteHandler() {
        /**
         * Builds an answer screen from up to ten query parameters and chooses between a uuid-based
         * start and a parameter-based start from the derived practice type.
         */
        override fun handle(context: Context, uri: Uri): Boolean {
            return runCatching {
                val labelId = NumberParser.parseLongOrNull(uri.getQueryParameter("labelId"))
                val answerType = NumberParser.parseIntOrNull(uri.getQueryParameter("answerType"))
                // answer type 11 is opened as practice type 4
                val practiceType = when (answerType) {
                    11 -> 4
                    // 12 maps to itself, just as the else branch does, so 11 is the only value
                    // rewritten, and a missing answerType passes through unchanged.
                    12 -> answerType
                    else -> answerType
                }
                val relatedId = NumberParser.parseLong(uri.getQueryParameter("relatedId"), -1L)
                val undoneFirstString = uri.getQueryParameter("undoneFirst")
                // Only a case-insensitive "true" gives true. An absent parameter or any other
                // text, such as "1" or "yes", gives false.
                val undoneFirst = undoneFirstString?.toBoolean() ?: false
                // answerMode, questionCount and day each get 0 as their fallback.
                val answerMode = NumberParser.parseInt(uri.getQueryParameter("answerMode"), 0)
                val questionCount = NumberParser.parseInt(uri.getQueryParameter("questionCount"), 0)
                val day = NumberParser.parseInt(uri.getQueryParameter("day"), 0)
                // For example, answerType=14 takes the uuid branch, while answerType=11 becomes 4
                // and takes the general branch. Because 14 is checked after the remapping, a value
                // remapped to 14 would also go by uuid.
                when (practiceType) {
                    // practice type 14 is opened by uuid
                    14 -> {
                        // A missing uuid throws, which runCatching turns into a false result
                        // without starting any screen.
                        val uuid = uri.getQueryParameter("uuid")
                            ?: throw IllegalArgumentException("没有UUID")
                        // tagId falls back to 0 here, unlike relatedId, which falls back to -1.
                        val tagId = NumberParser.parseLong(uri.getQueryParameter("tagId"), 0L)
                        AnswerActivity.startByUuid(
                            context,
                            uuid,
                            labelId,
                            tagId
                        )
                    }
                    else -> {
                        // relatedId, undoneFirst, answerMode, questionCount and day are read for
                        // every request but used only on this branch.
                        AnswerActivity.start(
                            context,
                            labelId,
                            practiceType,
                            relatedId,
                            undoneFirst,
                            answerMode,
                            questionCount,
                            day
                        )
                    }
                }
            }.isSuccess
        }
    }

    class ExamResultHandler : UriRouteHandler() {
        /**
         * Requires a uuid in the same way as AnswerHandler's uuid branch, so a missing one yields
         * false. labelId is passed as parsed, with no fallback value supplied.
         */
        override fun handle(context: Context, uri: Uri): Boolean {
            return runCatching {
                val labelId = NumberParser.parseLongOrNull(uri.getQueryParameter("labelId"))
                val uuid = uri.getQueryParameter("uuid")
                    ?: throw IllegalArgumentException("没有UUID")
                ExamResultActivity.startByUuid(context, labelId, uuid)
            }.isSuccess
        }
    }

    class PayHandler : UriRouteHandler() {
        override fun handle(context: Context, uri: Uri): Boolean {
            return runCatching {
                // No fallback value is supplied for goodsId, so what PayActivity receives for a
                // missing or malformed value depends on parseLongOrNull.
                val goodsId = NumberParser.parseLongOrNull(uri.getQueryParameter("goodsId"))
                PayActivity.start(context, goodsId)
            }.isSuccess
        }
    }

    class CouponHandler : UriRouteHandler() {
        /**
         * Ignores the Uri. Unlike BookshelfHandler, it overrides onLoggedIn and starts
         * MyCouponActivity through AppUtils.startActivity2 with an explicit Intent, rather than
         * through an activity helper.
         */
        override fun handle(context: Context, uri: Uri): Boolean {
            return runCatching {
                AccountHelper.requireLogin(
                    "我的优惠券",
                    object : AccountHelper.AccountCallback() {
                        override fun onLoggedIn(authUser: AuthUser) {
                            AppUtils.startActivity2(
                                context,
                                Intent(context, MyCouponActivity::class.java)
                            )
                        }
                    }
                )
            }.isSuccess
        }
    }

    class PastQuestionHandler : UriRouteHandler() {
        override fun handle(context: Context, uri: Uri): Boolean {
            return runCatching {
                val labelId = NumberParser.parseLong(uri.getQueryParameter("labelId"), 0L)
                val practiceTestString = uri.getQueryParameter("practiceTest")
                // The null check comes first so that an absent parameter counts as false without
                // calling toBoolean.
                val practiceTest = practiceTestString != null && practiceTestString.toBoolean()
                // The inverted flag is passed, so practiceTest=true sends false, and an absent or
                // non-"true" value sends true.
                PastQuestionActivity.start(
                    context,
                    labelId,
                    !practiceTest
                )
            }.isSuccess
        }
    }

    class WrongFavoriteHandler : UriRouteHandler() {
        /**
         * index falls back to 0 when it is absent; the labelId fallback is 0 here and in the
         * exercise handlers below, not the -1 used by the course and ebook handlers.
         */
        override fun handle(context: Context, uri: Uri): Boolean {
            return runCatching {
                val labelId = NumberParser.parseLong(uri.getQueryParameter("labelId"), 0L)
                val index = NumberParser.parseInt(uri.getQueryParameter("index"), 0)
                QuestionWrongAndFavoriteActivity.start(context, labelId, index)
            }.isSuccess
        }
    }

    class StrengthenExerciseHandler : UriRouteHandler() {
        /**
         * Forwards only labelId; any other query parameters are ignored.
         */
        override fun handle(context: Context, uri: Uri): Boolean {
            return runCatching {
                val labelId = NumberParser.parseLong(uri.getQueryParameter("labelId"), 0L)
                StrengthenExerciseActivity.start(context, labelId)
            }.isSuccess
        }
    }

    class SimulateExamHandler : UriRouteHandler() {
        /**
         * Both labelId and paperId fall back to 0 and are forwarded without checking their range.
         */
        override fun handle(context: Context, uri: Uri): Boolean {
            return runCatching {
                val labelId = NumberParser.parseLong(uri.getQueryParameter("labelId"), 0L)
                val paperId = NumberParser.parseLong(uri.getQueryParameter("paperId"), 0L)
                SimulateExamActivity.start(context, labelId, paperId)
            }.isSuccess
        }
    }

    class SpecialExerciseHandler : UriRouteHandler() {
        /**
         * Same shape as StrengthenExerciseHandler, differing only in the activity it starts.
         */
        override fun handle(context: Context, uri: Uri): Boolean {
            return runCatching {
                val labelId = NumberParser.parseLong(uri.getQueryParameter("labelId"), 0L)
                SpecialExerciseActivity.start(context, labelId)
            }.isSuccess
        }
    }
}
