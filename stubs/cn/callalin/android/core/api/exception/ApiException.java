// Stand-in for the maker's SDK class cn.callalin.android.core.api.exception.ApiException:
// the server answered, but its answer says the call failed (success=false); the answer's error
// code and message are kept.
package cn.callalin.android.core.api.exception;

import cn.callalin.android.core.api.ApiResponse;

public class ApiException extends Exception {

    private final ApiResponse apiResponse;

    public ApiException(ApiResponse apiResponse) {
        super(apiResponse.getMessage());
        this.apiResponse = apiResponse;
    }

    public ApiResponse getApiResponse() {
        return apiResponse;
    }

    public int getErrorCode() {
        return apiResponse.getErrorCode();
    }
}
