/*
 * Builds the driving-school channel for subscription group 1, but only when that group already
 * holds a model with local ID -10004. It takes the locally stored school from SchoolInfoManager
 * and returns a placeholder if there is no usable one. Otherwise it fetches the school's tag
 * details, builds a fixed, non-removable model, and copies the tag ID, type, logo and counts back
 * into the stored school. If the fetch fails, the model is built from the stored school's own name
 * and tag ID.
 */
package subscribe;

import api.TagDetailApi;

import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.sdk.model.SchoolInfo;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.CollectionUtils;

public class SchoolChannelProvider implements ChannelProvider {
    public SchoolChannelProvider() {
    }

    @Override
    public List<SubscribeModel> getChannels() throws Exception {
        List<SubscribeModel> channels = SubscribeManager.getInstance().getSubscribesByGroup(1);
        if (CollectionUtils.isEmpty(channels)) {
            return null;
        } else {
            boolean hasSchoolChannel = false;
            Iterator iterator = channels.iterator();

            while(iterator.hasNext()) {
                SubscribeModel channel = (SubscribeModel)iterator.next();
                // -10004 为驾校频道的本地 ID
                if (channel.localId == -10004L) {
                    hasSchoolChannel = true;
                    break;
                }
            }

            if (!hasSchoolChannel) {
                return null;
            } else {
                SchoolInfo local = SchoolInfoManager.getLocalSchool();
                // A stored school is used only if it is valid and not excluded. Otherwise it is
                // treated as absent.
                SchoolInfo pie = SchoolInfoManager.isValid(local) && !SchoolInfoManager.isExcluded(local)?
                        local : null;
                if (pie != null) {
                    // The school is re-saved and the update time stamped before any network call.
                    // The time is therefore refreshed even if the fetch later fails.
                    SchoolInfoManager.saveSchool(pie);
                    SchoolInfoManager.saveUpdateTime(System.currentTimeMillis());
                }

                List<SubscribeModel> list = new ArrayList();
                if (pie == null) {
                    list.add(TagData.getEmptySchoolSubscribeModel());
                } else {
                    try {
                        TagDetailApi tagDetailJsonData = new TagDetailApi();
                        // Any exception from here up to the save goes to the fallback. That
                        // includes a NullPointerException if no details come back.
                        TagDetailJsonData detailJsonData = tagDetailJsonData.getSchoolTag(pie.getSchoolCode());
                        SubscribeModel e = new SubscribeModel();
                        e.allowUnSubscribe = false;
                        e.name = detailJsonData.getLabelName();
                        e.manualAdd = false;
                        e.id = detailJsonData.getTagId();
                        e.showNew = false;
                        e.value = pie.getSchoolCode();
                        e.localId = -10004L;
                        e.addGroup(1);
                        list.add(e);
                        pie.setTagId(detailJsonData.getTagId());
                        pie.setTagType(detailJsonData.getTagType());
                        pie.setLogo(detailJsonData.getLogo());
                        pie.setUserCount(detailJsonData.getMemberCount());
                        pie.setTopicCount(detailJsonData.getTopicCount());
                        // The second save stores the fields just copied from the tag details.
                        SchoolInfoManager.saveSchool(pie);
                    } catch (Exception ex) {
                        // 获取标签详情失败时使用本地驾校信息
                        SubscribeModel e1 = new SubscribeModel();
                        // The fallback does not re-save the school, so its stored tag data stays
                        // as it was. The model's id is whatever tag ID was saved earlier.
                        e1.allowUnSubscribe = false;
                        e1.name = pie.getSchoolName();
                        e1.manualAdd = false;
                        e1.id = pie.getTagId();
                        e1.value = pie.getSchoolCode();
                        e1.showNew = false;
                        e1.localId = -10004L;
                        e1.addGroup(1);
                        list.add(e1);
                    }
                }

                return list;
            }
        }
    }
}
