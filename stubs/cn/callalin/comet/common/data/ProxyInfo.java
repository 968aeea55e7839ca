// Stand-in for the maker's comet SDK proxy description (cn.callalin.comet ProxyInfo); callers only pass it on.
package cn.callalin.comet.common.data;

public class ProxyInfo {
}
