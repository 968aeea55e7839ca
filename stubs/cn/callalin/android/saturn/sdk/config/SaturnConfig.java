/* Stand-in for the maker's community (Saturn) SDK configuration. */
package cn.callalin.android.saturn.sdk.config;

import saturnconfig.SaturnOptions;

public class SaturnConfig {
    public final SaturnOptions options;

    private SaturnConfig(SaturnOptions options) {
        this.options = options;
    }

    public static class Builder {
        private SaturnOptions options;

        public Builder setOptions(SaturnOptions options) {
            this.options = options;
            return this;
        }

        public SaturnConfig build() {
            return new SaturnConfig(options);
        }
    }
}
