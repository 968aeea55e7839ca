package thirdconfig;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemContentParams;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;
import cn.callalin.android.sdk.priv.item.third.config.ValidType;

/**
 * The third-party settings of a proxy item, read from its content params. A config is Valid for
 * its handler when it has the platform, app and position the handler needs; a config of another
 * platform is NotMyConfig; one of its platform that lacks ids is BadMyConfig.
 */
public abstract class ThirdConfig {
    private final AdItem adItem;
    protected final AdItemContentParams params;

    protected ThirdConfig(AdItem adItem) {
        this.adItem = adItem;
        this.params = adItem.getContent() != null ? adItem.getContent().getParams() : null;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    /** The platform this config is for, or null for any. */
    protected String platformName() {
        return null;
    }

    public ConfigType getConfigType() {
        return itemConfigType();
    }

    /** The config type the item's own params give (media when they give none). */
    protected final ConfigType itemConfigType() {
        if (params != null && params.getConfigType() != null) {
            for (ConfigType type : ConfigType.values()) {
                if (type.name().equals(params.getConfigType())) {
                    return type;
                }
            }
        }
        return ConfigType.media;
    }

    public Platform getPlatform() {
        return new Platform(params != null && params.getPlatform() != null ? params.getPlatform() : "");
    }

    public String getAppId() {
        return params != null ? params.getAppId() : null;
    }

    public String getPositionId() {
        return params != null ? params.getPositionId() : null;
    }

    public String getCodeId() {
        return params == null ? null : params.getCodeId() != null ? params.getCodeId() : params.getPositionId();
    }

    public String getSlotId() {
        return params == null ? null : params.getSlotId() != null ? params.getSlotId() : params.getPositionId();
    }

    public String getKey() {
        return params != null ? params.getKey() : null;
    }

    public String getName() {
        return params == null ? null : params.getName() != null ? params.getName() : params.getPlatform();
    }

    public int getType() {
        return params != null ? params.getType() : 0;
    }

    public int getCustomType() {
        return params != null ? params.getCustomType() : 0;
    }

    public ValidType check() {
        if (params == null || params.getPlatform() == null) {
            return ValidType.NotMyConfig;
        }
        if (getConfigType() != itemConfigType()) {
            // A config that pins its type (a splash image, a media item) is not for items of another type.
            return ValidType.NotMyConfig;
        }
        String wanted = platformName();
        if (wanted != null && getConfigType() == ConfigType.reward) {
            // A reward video is played by the reward flow, not reforged for a view.
            return ValidType.NotMyConfig;
        }
        if (wanted != null && !wanted.equalsIgnoreCase(params.getPlatform())) {
            return ValidType.NotMyConfig;
        }
        if (isBlank(getAppId()) || isBlank(getPositionId())) {
            return ValidType.BadMyConfig;
        }
        return ValidType.Valid;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + (params != null ? params.getPlatform() : null) + ","
                + getAppId() + "," + getPositionId() + ")";
    }

    /** The third-party platform; cName is its name as the ad server writes it. */
    public static final class Platform {
        private final String cName;

        public Platform(String cName) {
            this.cName = cName;
        }

        public String getCName() {
            return cName;
        }
    }
}
