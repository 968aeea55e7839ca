// Stand-in for the maker's ad SDK exception (cn.callalin advert_sdk RetryException): the build failed in a way
// that a new request (carried here) may mend.
package cn.callalin.android.sdk.priv.logic.exception;

import advert.param.AdRequestExtras;

public class RetryException extends RuntimeException {
    private final AdRequestExtras params;

    public RetryException(AdRequestExtras params) {
        super("retry ad " + params.config().getAdId());
        this.params = params;
    }

    public AdRequestExtras getParams() {
        return params;
    }
}
