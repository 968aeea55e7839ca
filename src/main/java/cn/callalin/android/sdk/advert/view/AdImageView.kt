/*
 * An ImageView that shows ad images from URLs, files, raw resources, bitmaps or drawables, sizes
 * itself from the image's own dimensions through a pluggable size calculator, and paints rounded
 * corners over its content. The image setters store the image width and height in shared fields,
 * onMeasure passes those to the calculator, and size listeners hear about each new result. Byte
 * loads run on a background task and then move to the UI thread. There, bytes that begin with
 * "GIF" go to a registered GIF decoder if one exists, and everything else goes to Glide. release
 * clears the drawable, stops animations and sets a flag that pending loads and invalidations
 * check.
 */
package cn.callalin.android.sdk.advert.view

import ad.util.IdGenerator
import ad.util.ScreenUtils
import advert.AdManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.RestrictTo
import com.bumptech.glide.load.resource.gif.GifDrawable
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.bean.AdItemImages
import cn.callalin.android.sdk.priv.item.common.draw.Drawer
import cn.callalin.android.sdk.priv.logic.image.calc.AdImageSizeCalculator
import cn.callalin.android.sdk.priv.logic.image.calc.FillWidthCalculator
import com.bumptech.glide.request.target.CustomViewTarget
import image.DrawableCallback
import image.GifDecoderRegistry
import app.common.Releasable
import java.io.File
import android.graphics.drawable.AnimatedImageDrawable
import sizing.SizeCalculatorFactory
import trace.AdTrace
import util.DensityUtils
import utils.IOUtils
import app.util.StringUtils
import util.ToastUtils

open class AdImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr), Releasable {

    // 是否release过
    private var released = false

    /**
     * Intrinsic size of the current image. It stays 0 until an image arrives, and while it is 0
     * onMeasure leaves the measure specs alone.
     */
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    /**
     * Either this flag or oneShoot being true makes animated images play once; ImageTarget reads
     * both.
     */
    @Deprecated(message = "see oneShoot")
    var oneShot: Boolean = false
    var oneShoot: Boolean = false

    private var gifDrawable: GifDrawable? = null
    private var animatedDrawable: AnimatedImageDrawable? = null
    var cornerRadiusInDp: Int = 0

    /**
     * Starting calculator from the factory. The init block replaces it with the class named by the
     * calculatorClass attribute, or with FillWidthCalculator when that attribute is missing.
     */
    private var calculator: AdImageSizeCalculator = SizeCalculatorFactory.create()

    /**
     * Each instance gets its own id so its trace lines can be told apart.
     */
    private val logTag = "AdImageView:${IdGenerator.nextId()}"

    /**
     * Last size sent to listeners. The starting value of -1 makes the first calculated size count
     * as a change.
     */
    var lastTimeWidth: Int = -1
    var lastTimeHeight: Int = -1
    private val sizeChangeListeners = ArrayList<ImageSizeChangeListener>()

    private val drawer = Drawer(this, Drawer.DrawType.Circle)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdImageView)

        // The class is created by reflection, so it needs a public no-argument constructor. If
        // creation fails, the factory calculator set on the field stays in use.
        val calculatorClass = typedArray.getString(R.styleable.AdImageView_calculatorClass) ?: FillWidthCalculator::class.java.name

        try {
            calculator = Class.forName(calculatorClass).newInstance() as AdImageSizeCalculator
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        typedArray.recycle()
    }

    public override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        if (canvas != null) {
            // The radius is converted from dp on every draw, so a new cornerRadiusInDp shows up at
            // the next redraw.
            drawer.setCornerRadius(DensityUtils.dpToPx(cornerRadiusInDp.toFloat()))
            drawer.draw(canvas)
        }
    }

    override fun invalidateDrawable(dr: Drawable?) {
        // Drawable callbacks that arrive after release, or with a null drawable, are only traced.
        // Errors from the superclass are traced instead of thrown.
        if(released || dr == null) {
            AdTrace().message("Found invalidate after released").log()
        } else {
            try {
                super.invalidateDrawable(dr)
            } catch (t: Throwable) {
                AdTrace().error().throwable(t).log()
            }
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

        // specEnough is false as soon as one dimension is not EXACTLY. For example, width EXACTLY
        // 1080 with height AT_MOST 1920 still sends the sizes through the calculator.
        val specEnough = widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY
        val hasImageSize = imageWidth > 0 && imageHeight > 0
        var realWidthSpec = widthMeasureSpec;
        var realHeightSpec = heightMeasureSpec;

        if ((calculator.forceCalculate || !specEnough) && hasImageSize) {
            calculator.imageWidth = imageWidth
            calculator.imageHeight = imageHeight
            calculator.containerWidth = View.MeasureSpec.getSize(widthMeasureSpec)
            calculator.containerHeight = View.MeasureSpec.getSize(heightMeasureSpec)
            calculator.calculate()
            // 强制使用计算后的结果
            realWidthSpec = calculator.resultImageWith + MeasureSpec.EXACTLY
            realHeightSpec = calculator.resultImageHeight + MeasureSpec.EXACTLY

            // Listeners fire only when the result differs from the last one, so repeated measure
            // passes with the same size notify nobody.
            val changed = (lastTimeWidth != calculator.resultImageWith) || (lastTimeHeight != calculator.resultImageHeight)
            lastTimeWidth = calculator.resultImageWith
            lastTimeHeight = calculator.resultImageHeight

            if (changed && sizeChangeListeners.size > 0) {
                for (listener in sizeChangeListeners) {
                    listener.onImageSizeChanged(calculator.resultImageWith, calculator.resultImageHeight)
                }
            }
        }
        // When the calculator does not run, the parent's specs pass through unchanged.
        super.onMeasure(realWidthSpec, realHeightSpec)
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        try {
            super.onVisibilityAggregated(isVisible)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    override fun release() {
        // The drawable is detached first and released is set last. Background loads and UI posts
        // check that flag and drop their results.
        setImageDrawable(null)
        try {
            gifDrawable?.stop()
            animatedDrawable?.stop()
            gifDrawable?.recycle()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        this.released = true
    }

    fun setAdItemImage(image: AdItemImages?) {
        // A null or invalid image leaves the current image in place. The dimensions are stored
        // before the bytes are fetched.
        if (image != null && image.isValid()) {
            imageWidth = image.width
            imageHeight = image.height
            loadImageUri(image.image, null)
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    internal fun setCalculator(calculator: AdImageSizeCalculator) {
        this.calculator = calculator
    }

    override fun setImageBitmap(bm: Bitmap?) {
        bm?.let {
            imageWidth = bm.width
            imageHeight = bm.height
        }
        super.setImageBitmap(bm)
    }

    fun setImageByAsset(@RawRes assetId: Int) {
        // The raw resource is read off the UI thread, and any failure is silently dropped.
        AdManager.taskManager.submitAction {
            try {
                loadImageBytes(IOUtils.readBytes(resources.openRawResource(assetId)), "assertId:$assetId")
            } catch (t: Throwable) {
            }
        }
    }

    @Deprecated(message = "请使用 setImageByAsset")
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun setImageByAssetId(@RawRes assertId: Int) {
        setImageByAsset(assertId)
    }

    fun setImageByDrawableId(@DrawableRes drawableId: Int) {
        // The drawable is resolved through AdManager.context resources, not this view's context.
        val drawable = AdManager.context.resources.getDrawable(drawableId)
        setImageDrawable(drawable)
    }

    fun setImageByFile(file: File?) {
        loadImageFile(file, null)
    }

    @Deprecated(message = "请使用 setImageByFile")
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun setImageByFileAndBitmap(file: File?, bitmap: Bitmap?) {
        loadImageFile(file, bitmap)
    }

    fun setImageByUrl(url: String?) {
        // An empty URL returns early and keeps the current image.
        if (StringUtils.isEmpty(url)) {
            return
        }
        loadImageUri(url!!, null)
    }

    @Deprecated(message = "请使用 setImageByUrl")
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun setImageByUri(imageUri: String, bitmap: Bitmap?) {
        loadImageUri(imageUri, bitmap)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        drawable?.let {
            // A drawable with no intrinsic size reports -1, which fails the hasImageSize check in
            // onMeasure. A null drawable keeps the previous dimensions.
            imageWidth = it.intrinsicWidth
            imageHeight = it.intrinsicHeight
        }
        super.setImageDrawable(drawable)
    }

    fun setStaticImage(url: String?) {
        if (StringUtils.isEmpty(url)) {
            return
        }
        // 先在后台加载 然后在ui线程中设置结果
        AdManager.taskManager.submitAction {
            // The bitmap is fetched on a background task and set on the main thread.
            val bp = AdManager.imageLoader.loadBitmap(url!!)
            AdManager.tool.postOnMain { setImageBitmap(bp) }
        }
    }

    fun noOp() {
    }

    fun loadImageFile(file: File?, bitmap: Bitmap?) {
        // A missing or null file returns before anything changes. Otherwise the given bitmap is
        // shown at once and the file's bytes replace it later.
        if (file?.exists() != true) {
            return
        }
        setImageBitmap(bitmap)
        AdManager.taskManager.submit {
            try {
                // released is checked on the worker, so a view released before the task runs skips
                // the file read.
                if (released) return@submit
                loadImageBytes(IOUtils.readBytes(file), file!!.absolutePath)
            } catch (t: Throwable) {
                // ignore
            }
        }
    }

    fun loadImageUri(imageUri: String, bitmap: Bitmap? = null) {
        AdManager.taskManager.submit {
            try {
                if (released) return@submit
                // The image loader resolves the URI to a file, and that file's bytes are read. Any
                // failure is ignored and the current image stays.
                loadImageBytes(IOUtils.readBytes(AdManager.imageLoader.loadImageFile(imageUri)), imageUri)
            } catch (t: Throwable) {
                // ignore
            }
        }
    }

    private fun loadImageBytes(bytes: ByteArray, sources: String) {
        // Decoding sets drawables, so it is posted to the UI thread. released is checked again
        // there because release may have run between the background read and this post.
        ToastUtils.runOnUiThread {
            val context = context
            if (!(ScreenUtils.isValidContext(context))) {
                AdTrace().tag(logTag).message("Found invalid context").log()
                return@runOnUiThread
            }
            if (released) {
                return@runOnUiThread
            }
            try {
                decodeImageBytes(context, bytes, sources)
            } catch (t: Throwable) {
                AdTrace().throwable(t).log()
            }
        }
    }

    private fun decodeImageBytes(context: Context, bs: ByteArray, s: String) {

        // 以 GIF 文件头判断是否为 gif
        val isGif = (bs.size > 3) && ((bs[0]).toChar() == 'G') && ((bs[1]).toChar() == 'I') && ((bs[2]).toChar() == 'F')

        // The GIF decoder is used only when one is registered. If it throws, the same bytes are
        // decoded by Glide instead.
        if (GifDecoderRegistry.getDecoder() != null && isGif) {
            try {
                GifDecoderRegistry.getDecoder()?.decode(
                        bs,
                        this,
                        object : DrawableCallback {
                            override fun onDrawableReady(drawable: Drawable) {
                                this@AdImageView.setImageDrawable(drawable)
                            }
                        })
            } catch (t: Exception) {
                t.printStackTrace()
                decodeImageBytesWith(this, context, bs)
            }
        } else {
            decodeImageBytesWith(this, context, bs)
        }
    }

    private fun decodeImageBytesWith(view: AdImageView, context: Context, bs: ByteArray) {
        // Glide decodes the bytes into a Drawable and hands it to an ImageTarget bound to this
        // view.
        com.bumptech.glide.Glide
                .with(context)
                .asDrawable()
                .load(bs)
                .into(view.ImageTarget(view))
    }

    fun removeSizeChangeListener(imageSizeChangeListener: ImageSizeChangeListener) {
        sizeChangeListeners.remove(imageSizeChangeListener)
    }

    fun addSizeChangeListener(l: ImageSizeChangeListener) {
        // Adding a listener twice has no effect. Listeners are called from onMeasure.
        if (!sizeChangeListeners.contains(l)) {
            sizeChangeListeners.add(l)
        }
    }

    interface ImageSizeChangeListener {
        fun onImageSizeChanged(width: Int, height: Int)
    }

    /**
     * Glide target that sets the decoded drawable. It keeps animated results in fields so that
     * release can stop them.
     */
    inner class ImageTarget(imageView: View) : CustomViewTarget<ImageView, Drawable>(imageView as ImageView) {

        override fun onResourceReady(resource: Drawable,
                       transition: com.bumptech.glide.request.transition.Transition<in Drawable>?) {
            setImageDrawable(resource)
            try {
                if (resource is AnimatedImageDrawable) {
                    // A repeat count of 0 plays the animation once; -1 repeats it without end.
                    animatedDrawable = resource
                    // Passes 0 when either oneShot or oneShoot is set, otherwise -1.
                    animatedDrawable?.setRepeatCount(if (oneShot || oneShoot) 0 else -1)
                    animatedDrawable?.start()
                } else if (resource is GifDrawable) {
                    gifDrawable = resource
                    // For Glide's GifDrawable, a loop count of 1 plays once and -1 loops forever.
                    gifDrawable?.setLoopCount(if (oneShot || oneShoot) 1 else -1)
                    gifDrawable?.start()
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        /**
         * A failed load changes nothing, so the earlier image stays.
         */
        override fun onLoadFailed(drawable: Drawable?) {
        }

        /**
         * Clearing the target leaves the drawable already set on the view untouched.
         */
        override fun onResourceCleared(drawable: Drawable?) {
        }
    }
}
