// Stand-in for the maker's ad SDK domain manager (cn.callalin advert_sdk AdDomainManager): the ad server host.
// The setting "callalin.ad.domain" (or setDomain) points it elsewhere; otherwise the local ad server
// stand-in on this machine (127.0.0.1) is started and used.
package cn.callalin.android.sdk.priv.data;

public class AdDomainManager {
    /** The obfuscated instance name. */
    public static final AdDomainManager i = new AdDomainManager();

    private static volatile String domain;

    public static String getDomain() {
        String value = domain != null ? domain : System.getProperty("callalin.ad.domain");
        if (value != null) {
            return value;
        }
        return AdServer.ensureStarted().baseUrl();
    }

    public static void setDomain(String value) {
        domain = value;
    }

    /** The obfuscated getter of the ad domain. */
    public String a() {
        return getDomain();
    }
}
