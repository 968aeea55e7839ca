// Stand-in for the maker's ad SDK image size calculator (cn.callalin advert_sdk AdImageSizeCalculator): from the
// image size and the container size it works out the size an ad image is shown at.
package cn.callalin.android.sdk.priv.logic.image.calc

abstract class AdImageSizeCalculator {
    /** Calculate even when the view's size is given exactly. */
    var forceCalculate: Boolean = false
    var imageWidth: Int = 0
    var imageHeight: Int = 0
    var containerWidth: Int = 0
    var containerHeight: Int = 0
    var resultImageWith: Int = 0
    var resultImageHeight: Int = 0

    abstract fun calculate()
}
