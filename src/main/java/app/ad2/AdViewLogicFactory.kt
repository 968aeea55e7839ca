package app.ad2

/**
 * Makes the logic of an item view from its class, which takes the DisplayParam.
 */
object AdViewLogicFactory {
    @JvmStatic
    fun create(logicClass: Class<out AdViewLogic>, param: DisplayParam): AdViewLogic =
            logicClass.getConstructor(DisplayParam::class.java).newInstance(param)
}
