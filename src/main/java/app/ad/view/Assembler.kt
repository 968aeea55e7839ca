package app.ad.view

/**
 * Pre-builds the views of an ad; null when the ad is built when shown.
 */
interface Assembler {
    fun build(): AssembledResult?
}
