// Stand-in for the maker's ad SDK calculator (cn.callalin advert_sdk FillWidthCalculator): the image takes the
// container's whole width and the height that keeps its aspect ratio.
package cn.callalin.android.sdk.priv.logic.image.calc

open class FillWidthCalculator : AdImageSizeCalculator() {
    override fun calculate() {
        resultImageWith = containerWidth
        resultImageHeight = if (imageWidth > 0) (containerWidth.toLong() * imageHeight / imageWidth).toInt() else 0
    }
}
