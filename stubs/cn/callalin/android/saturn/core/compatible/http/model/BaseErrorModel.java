// Stand-in for the maker's community SDK answer envelope (cn.callalin saturn BaseErrorModel):
// {"success", "errorCode", "message"}.
package cn.callalin.android.saturn.core.compatible.http.model;

public class BaseErrorModel {
    private boolean success;
    private int errorCode;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
