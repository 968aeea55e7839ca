package ttreward

/**
 * A loaded ByteDance reward video of a code id.
 */
class TtRewardAdWrapper(val codeId: String, val orientation: String?) {
    var shown = false
        internal set
}
