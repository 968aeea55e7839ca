/*
 * Callbacks for an image upload screen: a toast message, progress per image path, and the finished
 * result.
 */
package car.browse;

import cn.callalin.android.core.api.ImageUploadResult;

import view.BaseView;

/**
 * 图片上传
 */
public interface ImageUploadView extends BaseView {

    void showToast(String message);

    void showUploadProgress(int progress, String imagePath);

    void onImageUploaded(ImageUploadResult uploadResult);
}
