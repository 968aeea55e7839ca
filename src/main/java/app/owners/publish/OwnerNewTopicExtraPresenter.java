/*
 * Manages the image grid and media requests for a topic draft. bind creates an ImageAdapter capped
 * at nine images and fills it from the draft's image list; the adapter callbacks open the picker,
 * show a tapped image or delete one. addImages takes a chosen path list, drops deselected images
 * from adapter, draft and database, adds newly chosen existing files to the draft, then refreshes
 * the grid. Picker and recorder intents are not started here but handed to selectImageCallback
 * with their request codes, and the draft is saved on release.
 */
package app.owners.publish;

import android.content.Intent;

import cn.callalin.android.album.library.activity.SelectImageActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.media.audio.ui.AudioRecordActivity;
import cn.callalin.android.saturn.core.activity.ShowPhotoActivity;
import cn.callalin.android.saturn.core.db.DraftDb;
import cn.callalin.android.saturn.core.db.entity.DraftImageEntity;
import cn.callalin.android.saturn.owners.publish.model.OwnerNewTopicDraftModel;
import cn.callalin.android.saturn.owners.publish.view.OwnerNewTopicExtraView;
import cn.callalin.android.saturn.sdk.model.ImageData;

import presenter.BasePresenter;

import topic.TopicListener;

import adapter.ImageAdapter;

import utils.CollectionUtils;
import utils.FileUtils;
import util.StringUtils;
import util.ToastUtils;

import draft.DraftSaver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OwnerNewTopicExtraPresenter extends BasePresenter<OwnerNewTopicExtraView, OwnerNewTopicDraftModel> {
    /**
     * Request codes sent with intents to selectImageCallback; REQUEST_CODE_OTHER works out to
     * 1990.
     */
    public static final int REQUEST_SELECT_IMAGE = 1988;
    public static final int REQUEST_RECORD_AUDIO = 1989;
    public static final int REQUEST_CODE_OTHER = REQUEST_RECORD_AUDIO + 1;
    /**
     * Cap used for the adapter, the picker's selection count and canAddImages.
     */
    public static final int MAX_IMAGE_COUNT = 9;
    public static final int IMAGE_GRID_SPAN = 10;
    public static final int FIRST_INDEX = 1;
    /**
     * Created anew on each non-null bind; the add, refresh, sync and request methods read it, so
     * bind must run before them.
     */
    public ImageAdapter imageAdapter;
    /**
     * Bound draft; its image list can differ from the adapter list, since addImageEntity changes
     * only the adapter.
     */
    public OwnerNewTopicDraftModel draftModel;
    /**
     * Optional listeners; each is null-checked before use, so leaving one unset only skips that
     * notification.
     */
    public ImageCountListener imageCountListener;
    public TopicListener topicListener;
    public ImageCountListener.SelectImageCallback selectImageCallback;
    public ImageAdapter.Listener adapterListener = new ImageAdapter.Listener() {
        @Override
        public void onAddClick() {
            OwnerNewTopicExtraPresenter.this.startRequest(REQUEST_SELECT_IMAGE);
        }

        @Override
        public void onImageClick(int index) {
            // Builds the viewer list from every adapter entry's image URL in adapter order, so
            // index matches the tapped cell, then passes both to ShowPhotoActivity.d.
            List<ImageData> pics = new ArrayList<>();
            for (int i = 0; i < imageAdapter.getImageList().size(); i++) {
                DraftImageEntity imageEntity = imageAdapter.getImageList().get(i);
                ImageData imageData = new ImageData(imageEntity.getImageUrl());
                pics.add(imageData);
            }
            ShowPhotoActivity.d(index, pics);
        }

        // Removes the image from the adapter and the draft. The database delete is handed to
        // CallalinConfig.a. Visibility follows the draft list, while listeners receive the adapter's
        // count.
        @Override
        public void onDeleteClick(final int index) {
            // Removing by position throws IndexOutOfBoundsException for an out-of-range index
            // before any other state changes.
            final DraftImageEntity removed = imageAdapter.getImageList().remove(index);
            imageAdapter.notifyDataSetChanged();
            CallalinConfig.a(new Runnable() {
                public void run() {
                    DraftDb.getInstance().deleteImageListById(removed.getId());
                }
            });
            draftModel.draftData.delImage(removed);
            // 8 and 0 are View.GONE and View.VISIBLE; the grid hides once the draft list is empty,
            // even if the adapter still holds entries.
            view.getImageContainer().setVisibility(CollectionUtils.isEmpty(draftModel.draftData.getImageList()) ? 8 : 0);
            if (imageCountListener != null) {
                imageCountListener.onImageCountChanged(imageAdapter.getImageList().size());
            }
            if (topicListener != null) {
                topicListener.onImagesChanged();
            }
        }
    };

    public OwnerNewTopicExtraPresenter(OwnerNewTopicExtraView ownerNewTopicExtraView) {
        super(ownerNewTopicExtraView);
    }

    public void addImageEntity(DraftImageEntity imageEntity) {
        // Shows the grid (0 is View.VISIBLE) and appends to the adapter only; the draft image list
        // is left as it is.
        if (this.view.getImageContainer().getVisibility() != 0) {
            this.view.getImageContainer().setVisibility(0);
        }
        this.imageAdapter.getImageList().add(imageEntity);
        this.imageAdapter.notifyDataSetChanged();
    }

    public void setSelectImageCallback(ImageCountListener.SelectImageCallback selectImageCallback) {
        this.selectImageCallback = selectImageCallback;
    }

    @Override
    public void bind(OwnerNewTopicDraftModel ownerNewTopicDraftModel) {
        if (ownerNewTopicDraftModel == null) {
            return;
        }
        this.draftModel = ownerNewTopicDraftModel;
        // The new adapter starts empty, dropping anything shown before; refreshImageContainer then
        // fills it from the draft.
        this.imageAdapter = new ImageAdapter(MAX_IMAGE_COUNT);
        this.imageAdapter.setListener(this.adapterListener);
        this.view.getImageContainer().setAdapter(this.imageAdapter);
        refreshImageContainer();
    }

    private void startRequest(int requestCode) {
        Intent intent = null;
        switch (requestCode) {
            // The selection count starts at nine; with an adapter list it becomes nine minus the
            // adapter size plus the entries whose file still exists, and those paths are sent as
            // preselected. Example: 4 images with 3 files on disk gives 9 - 4 + 3 = 8, the 3
            // preselected plus 5 new.
            case REQUEST_SELECT_IMAGE /*1988*/:
                intent = new Intent(this.view.getContext(), SelectImageActivity.class);
                intent.putExtra("image_select_count", MAX_IMAGE_COUNT);
                if (this.imageAdapter.getImageList() != null) {
                    ArrayList<String> imagePathSelected = new ArrayList<>();
                    for (DraftImageEntity imageEntity : this.imageAdapter.getImageList()) {
                        if (FileUtils.exists(imageEntity.getImagePath())) {
                            imagePathSelected.add(imageEntity.getImagePath());
                        }
                    }
                    intent.putExtra("image_select_count", (MAX_IMAGE_COUNT - this.imageAdapter.getImageList().size()) + imagePathSelected.size());
                    intent.putStringArrayListExtra("image_selected", imagePathSelected);
                    break;
                }
                break;
            // Adds the draft's audio path to the intent only when one is set.
            case REQUEST_RECORD_AUDIO /*1989*/:
                intent = new Intent(this.view.getContext(), AudioRecordActivity.class);
                if (this.draftModel.draftData.getDraftEntity().getAudioPath() != null) {
                    intent.putExtra("file_path", this.draftModel.draftData.getDraftEntity().getAudioPath());
                    break;
                }
                break;
        }
        // Unknown codes leave intent null; without a callback nothing is launched, since no
        // activity is started here.
        if (!(intent == null || this.selectImageCallback == null)) {
            this.selectImageCallback.onRequest(requestCode, intent);
        }
    }

    /**
     * Syncs only a non-empty list, so an empty selection changes nothing; returns the draft image
     * count, or 0 when the draft has no list. syncImageEntities removes from the list, so it must
     * be mutable.
     */
    public int addImages(List<String> imageList) {
        if (CollectionUtils.isNotEmpty(imageList)) {
            syncImageEntities(imageList);
            refreshImageContainer();
        }
        return this.draftModel.draftData.getImageList() != null ? this.draftModel.draftData.getImageList().size() : 0;
    }

    private void refreshImageContainer() {
        // Only draft entries with a non-empty image URL are copied, and only when no adapter entry
        // has the same image path, so repeated calls add no duplicates.
        if (CollectionUtils.isNotEmpty(this.draftModel.draftData.getImageList())) {
            boolean exist;
            for (int i = 0; i < this.draftModel.draftData.getImageList().size(); i++) {
                if (StringUtils.isNotEmpty(this.draftModel.draftData.getImageList().get(i).getImageUrl())) {
                    exist = false;
                    for (int j = 0; j < this.imageAdapter.getImageList().size(); j++) {
                        if (this.imageAdapter.getImageList().get(j).getImagePath().equals(this.draftModel.draftData.getImageList().get(i).getImagePath())) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        this.imageAdapter.getImageList().add(this.draftModel.draftData.getImageList().get(i));
                    }
                }
            }
            this.imageAdapter.notifyDataSetChanged();
        }
        // Here visibility follows the adapter list: empty gives 8 (hidden), otherwise 0 (shown).
        this.view.getImageContainer().setVisibility(CollectionUtils.isEmpty(this.imageAdapter.getImageList()) ? 8 : 0);
    }

    /**
     * Treats pathList as the full chosen set. Adapter entries whose path is in it are kept and one
     * occurrence of that path is removed, leaving only new paths; other entries leave the adapter,
     * the draft and the database, deleted on the current thread. Each remaining path with an
     * existing file becomes a draft entity holding only that path. Example: adapter [a, b] and
     * paths [b, c] leaves adapter [b], deletes a, and adds c to the draft.
     */
    private List<DraftImageEntity> syncImageEntities(List<String> pathList) {
        List<DraftImageEntity> adapterList = this.imageAdapter.getImageList();
        Iterator<DraftImageEntity> iterator = adapterList.iterator();
        while (iterator.hasNext()) {
            DraftImageEntity imageEntity = iterator.next();
            if (pathList.contains(imageEntity.getImagePath())) {
                pathList.remove(imageEntity.getImagePath());
            } else {
                iterator.remove();
                // Every draft entry with the dropped path is removed, duplicates included, each
                // deleted by its own id.
                if (CollectionUtils.isNotEmpty(this.draftModel.draftData.getImageList())) {
                    Iterator<DraftImageEntity> itImage = this.draftModel.draftData.getImageList().iterator();
                    while (itImage.hasNext()) {
                        DraftImageEntity draftImageEntity = itImage.next();
                        if (draftImageEntity.getImagePath().equals(imageEntity.getImagePath())) {
                            itImage.remove();
                            DraftDb.getInstance().deleteImageListById(draftImageEntity.getId());
                        }
                    }
                }
            }
        }
        for (String imagePath : pathList) {
            if (FileUtils.exists(imagePath)) {
                DraftImageEntity entity = new DraftImageEntity();
                entity.setImagePath(imagePath);
                // Creates the draft list on first use so the add below has a target.
                if (this.draftModel.draftData.getImageList() == null) {
                    this.draftModel.draftData.setImageList(new ArrayList());
                }
                this.draftModel.draftData.getImageList().add(entity);
            }
        }
        return adapterList;
    }

    @Override
    public void release() {
        super.release();
        if (this.draftModel != null && this.draftModel.draftData != null) {
            DraftSaver.save(this.draftModel.draftData);
        }
    }

    /**
     * Checks only the given list's size: empty gives false, up to nine gives true, more shows a
     * limit toast and gives false.
     */
    public boolean canAddImages(List<String> imageList) {
        if (CollectionUtils.isEmpty(imageList)) {
            return false;
        }
        if (imageList.size() <= MAX_IMAGE_COUNT) {
            return true;
        }
        ToastUtils.showToast("图片数量已到达上限9张");
        return false;
    }
}
