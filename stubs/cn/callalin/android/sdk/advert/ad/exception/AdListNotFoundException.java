// Stand-in for the maker's ad SDK exception (cn.callalin advert_sdk AdListNotFoundException): the ad space
// has no item to show.
package cn.callalin.android.sdk.advert.ad.exception;

public class AdListNotFoundException extends AdRuntimeException {
    public AdListNotFoundException() {
        super("ad list not found");
    }

    public AdListNotFoundException(String message) {
        super(message);
    }
}
