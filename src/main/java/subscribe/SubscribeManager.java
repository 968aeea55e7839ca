package subscribe;

import cn.callalin.android.saturn.sdk.config.SaturnConfig;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.subscribe.SubscribeProvider;
import prefs.KeyValueStore;
import util.CollectionUtils;

/**
 * The user's channel list. It is kept per channel group in a SubscribeStorage; a new user gets the
 * default provider's list, and the city and school providers then fill in their built-in channels.
 * Entries are matched by local id for built-in channels (negative ids) and by tag id otherwise.
 */
public class SubscribeManager {
    private static final SubscribeManager INSTANCE = new SubscribeManager();

    private SubscribeStorage storage = new CachedSubscribeStorage();
    private SubscribeProvider defaultProvider = new ConfigChannelProvider();
    private final List<ChannelProvider> channelProviders =
            Arrays.<ChannelProvider>asList(new CityChannelProvider(), new SchoolChannelProvider());

    public static SubscribeManager getInstance() {
        return INSTANCE;
    }

    public void setStorage(SubscribeStorage storage) {
        this.storage = storage;
    }

    /** Chooses which defaults a new user starts with: hot, events or the configured list. */
    public void setDefaultProvider(SubscribeProvider defaultProvider) {
        this.defaultProvider = defaultProvider;
    }

    /**
     * Stores the defaults when the user has no channels yet, then refreshes the city and school
     * channels. Returns the stored list of the default group.
     */
    public synchronized List<SubscribeModel> loadSubscribes() throws Exception {
        List<SubscribeModel> defaults = defaultProvider.loadSubscribes();
        if (CollectionUtils.isNotEmpty(defaults)) {
            storage.save(SaturnConfig.ChannelGroup.DEFAULT, defaults);
        }
        for (ChannelProvider provider : channelProviders) {
            List<SubscribeModel> channels = provider.getChannels();
            if (CollectionUtils.isNotEmpty(channels)) {
                for (SubscribeModel channel : channels) {
                    put(channel);
                }
            }
        }
        return load(SaturnConfig.ChannelGroup.DEFAULT);
    }

    public boolean hasLocalSubscribes() {
        try {
            return CollectionUtils.isNotEmpty(storage.load(SaturnConfig.ChannelGroup.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    public List<SubscribeModel> getSubscribesByGroup(int group) {
        List<SubscribeModel> result = new ArrayList<>();
        for (SaturnConfig.ChannelGroup channelGroup : SaturnConfig.ChannelGroup.values()) {
            if (channelGroup.getGroupId() != group) {
                continue;
            }
            for (SubscribeModel model : load(channelGroup)) {
                if (model.inGroup(group)) {
                    result.add(model);
                }
            }
        }
        return result;
    }

    public SubscribeModel findByLocalId(long localId) {
        for (SubscribeModel model : load(SaturnConfig.ChannelGroup.DEFAULT)) {
            if (model.localId == localId) {
                return model;
            }
        }
        return null;
    }

    /** Stores the entry in place of the one it matches (or adds it) and reports the stored list. */
    public void updateSubscribe(SubscribeModel model, SubscribeCallback callback) {
        try {
            List<SubscribeModel> list = put(model);
            if (callback != null) {
                callback.onSuccess(list);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onException(e);
            }
        }
    }

    /** Removes the entries with this tag id or this local id (0 matches nothing) and reports the stored list. */
    public synchronized void removeSubscribe(long id, long localId, SubscribeCallback callback) {
        try {
            List<SubscribeModel> list = loadForUpdate(SaturnConfig.ChannelGroup.DEFAULT);
            Iterator<SubscribeModel> iterator = list.iterator();
            while (iterator.hasNext()) {
                SubscribeModel model = iterator.next();
                if ((id != 0 && model.id == id) || (localId != 0 && model.localId == localId)) {
                    iterator.remove();
                }
            }
            storage.save(SaturnConfig.ChannelGroup.DEFAULT, list);
            if (callback != null) {
                callback.onSuccess(list);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onException(e);
            }
        }
    }

    /** Whether the user follows this target (a we-media account, a tag) of the given subscribe type. */
    public boolean isSubscribed(String targetId, int type) {
        return "1".equals(KeyValueStore.getScoped(targetKeyPrefix(type), targetId));
    }

    public void setSubscribed(String targetId, int type, boolean subscribed) {
        KeyValueStore.putScoped(targetKeyPrefix(type), targetId, subscribed ? "1" : null);
    }

    private static String targetKeyPrefix(int type) {
        return "subscribe_target_" + type + "_";
    }

    private synchronized List<SubscribeModel> put(SubscribeModel model) throws Exception {
        List<SubscribeModel> list = loadForUpdate(SaturnConfig.ChannelGroup.DEFAULT);
        boolean replaced = false;
        for (int i = 0; i < list.size(); i++) {
            SubscribeModel old = list.get(i);
            boolean same = model.localId != 0 ? old.localId == model.localId : old.localId == 0 && old.id == model.id;
            if (same) {
                list.set(i, model);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            list.add(model);
        }
        storage.save(SaturnConfig.ChannelGroup.DEFAULT, list);
        return list;
    }

    private List<SubscribeModel> load(SaturnConfig.ChannelGroup group) {
        try {
            List<SubscribeModel> list = storage.load(group);
            return list != null ? new ArrayList<>(list) : new ArrayList<SubscribeModel>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private List<SubscribeModel> loadForUpdate(SaturnConfig.ChannelGroup group) throws Exception {
        List<SubscribeModel> list = storage.load(group);
        return list != null ? new ArrayList<>(list) : new ArrayList<SubscribeModel>();
    }
}
