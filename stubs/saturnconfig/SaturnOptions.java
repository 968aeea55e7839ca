// Stand-in for the maker's community SDK options (saturnconfig.SaturnOptions), passed to SaturnConfig.Builder.
package saturnconfig;

public class SaturnOptions {

    public static SaturnOptions create() {
        return new SaturnOptions();
    }
}
