/* Stand-in for the maker's community (Saturn) SDK configuration: the options the app builds it
   with, the channel groups and the city source. */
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

    public SaturnOptions options;
    public LocationProvider locationProvider;

    public static class Builder {
        private SaturnOptions options;
        private LocationProvider locationProvider;

        public Builder setOptions(SaturnOptions options) {
            this.options = options;
            return this;
        }

        public Builder setLocationProvider(LocationProvider locationProvider) {
            this.locationProvider = locationProvider;
            return this;
        }

        public SaturnConfig build() {
            SaturnConfig config = new SaturnConfig();
            config.options = options;
            config.locationProvider = locationProvider;
            return config;
        }
    }
}
