// Stand-in for the maker's community SDK configuration (cn.callalin saturn SaturnConfig): the channel
// groups, the city source and the options the app builds it with.
package cn.callalin.android.saturn.sdk.config;

import cn.callalin.android.saturn.sdk.model.CityInfo;

import saturnconfig.SaturnOptions;

public class SaturnConfig {

    /** The channel lists a user keeps; each is stored on its own. */
    public enum ChannelGroup {
        DEFAULT(1);

        private final int groupId;

        ChannelGroup(int groupId) {
            this.groupId = groupId;
        }

        public int getGroupId() {
            return groupId;
        }
    }

    /** Tells the community which city the user is in. */
    public interface LocationProvider {
        CityInfo getCurrentCity();
    }

    public LocationProvider locationProvider;
    public SaturnOptions options;

    public static class Builder {
        private final SaturnConfig config;

        public Builder() {
            this(new SaturnConfig());
        }

        protected Builder(SaturnConfig config) {
            this.config = config;
        }

        public Builder setOptions(SaturnOptions options) {
            config.options = options;
            return this;
        }

        public Builder setLocationProvider(LocationProvider locationProvider) {
            config.locationProvider = locationProvider;
            return this;
        }

        public SaturnConfig build() {
            return config;
        }
    }
}
