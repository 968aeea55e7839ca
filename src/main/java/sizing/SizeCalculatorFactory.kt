package sizing

import cn.callalin.android.sdk.priv.logic.image.calc.AdImageSizeCalculator
import cn.callalin.android.sdk.priv.logic.image.calc.FillWidthCalculator

/**
 * The size calculator an ad image view uses unless its XML names another: fill the width.
 */
object SizeCalculatorFactory {
    @JvmStatic
    fun create(): AdImageSizeCalculator = FillWidthCalculator()
}
