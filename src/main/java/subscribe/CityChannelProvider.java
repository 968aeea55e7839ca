/*
 * Builds the city channel for subscription group 1, but only when that group already holds a model
 * with local ID -10002. The city comes from CityLocationCache. With no city it returns a
 * placeholder model. Otherwise it fetches the city's tag from the tag API and builds a fixed,
 * non-removable model. A city that was not read from storage is written back with its new tag ID.
 */
package subscribe;

import api.TagDetailApi;

import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.sdk.model.CityInfo;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.CollectionUtils;

public class CityChannelProvider implements ChannelProvider {
    public CityChannelProvider() {
    }

    @Override
    public List<SubscribeModel> getChannels() throws Exception {
        List<SubscribeModel> channels = SubscribeManager.getInstance().getSubscribesByGroup(1);
        if (CollectionUtils.isEmpty(channels)) {
            // Null, not an empty list, tells the caller there is no city channel to supply.
            return null;
        } else {
            boolean hasCityChannel = false;
            Iterator iterator = channels.iterator();

            while(iterator.hasNext()) {
                SubscribeModel channel = (SubscribeModel)iterator.next();
                // -10002 为城市频道的本地 ID
                if (channel.localId == -10002L) {
                    hasCityChannel = true;
                    break;
                }
            }

            if (!hasCityChannel) {
                return null;
            } else {
                List<SubscribeModel> list = new ArrayList();
                CityInfo cityInfo = CityLocationCache.getLastLocation();
                // There is neither a stored nor a located city, so a single placeholder entry is
                // returned.
                if (cityInfo == null) {
                    list.add(TagData.getEmptyCitySubscribeModel());
                    return list;
                } else {
                    TagDetailApi cityInfoApi = new TagDetailApi();
                    // This is a network call. Nothing here catches its exceptions, so any failure
                    // ends getChannels with that exception.
                    TagDetailJsonData tagDetailJsonData = cityInfoApi.getCityTag(cityInfo.getCityCode());
                    SubscribeModel model = new SubscribeModel();
                    model.allowUnSubscribe = false;
                    model.id = tagDetailJsonData.getTagId();
                    model.localId = -10002L;
                    model.name = tagDetailJsonData.getLabelName();
                    model.showNew = false;
                    model.value = cityInfo.getCityCode();
                    model.manualAdd = false;
                    model.addGroup(1);
                    list.add(model);
                    // Only a freshly located city is saved, so it gains the tag ID. Records
                    // already read from storage are not rewritten on every load.
                    if (!cityInfo.isFromCache()) {
                        cityInfo.setTagId(tagDetailJsonData.getTagId());
                        CityLocationCache.saveLastLocation(cityInfo);
                    }

                    return list;
                }
            }
        }
    }
}
