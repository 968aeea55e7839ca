// Stand-in for the maker's ad SDK domain manager (cn.callalin advert_sdk AdDomainManager): the ad server
// host. The setting "callalin.ad.domain" points it elsewhere; it defaults to this machine.
package cn.callalin.android.sdk.priv.data;

public class AdDomainManager {
    public static final String DEFAULT_DOMAIN = "http://127.0.0.1:8089";

    /** The obfuscated instance name. */
    public static final AdDomainManager i = new AdDomainManager();

    private static String domain;

    public static String getDomain() {
        if (domain != null) {
            return domain;
        }
        return System.getProperty("callalin.ad.domain", DEFAULT_DOMAIN);
    }

    public static void setDomain(String value) {
        domain = value;
    }

    /** The obfuscated getter of the ad domain. */
    public String a() {
        return getDomain();
    }
}
