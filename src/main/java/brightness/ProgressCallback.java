package brightness;

/**
 * 进度回调
 */
public interface ProgressCallback {

    /**
     * 回调当前进度
     *
     * @param progress 当前进度
     */
    void onProgress(long progress);

    /**
     * 回调已完成
     *
     * @param isSuccess 当前操作是否成功
     * @param errorCode 失败的错误码
     */
    void onResult(boolean isSuccess, int errorCode);

    /**
     * 操作被取消
     */
    void onCancel();

}
