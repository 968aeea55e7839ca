/* Stand-in for the maker's community (Saturn) SDK options. */
package saturnconfig;

public class SaturnOptions {
    public static SaturnOptions create() {
        return new SaturnOptions();
    }
}
