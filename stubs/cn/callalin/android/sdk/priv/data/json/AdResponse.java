// Stand-in for the maker's ad SDK server answer (cn.callalin advert_sdk AdResponse): success flag, error code
// and message, and the ad space data.
package cn.callalin.android.sdk.priv.data.json;

import cn.callalin.android.sdk.advert.bean.Ad;

public class AdResponse {
    private boolean success;
    private int errorCode;
    private String message;
    private Ad data;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public Ad getData() { return data; }
    public void setData(Ad data) { this.data = data; }
}
