// Stand-in for the Tencent GDT ad SDK (com.qq.e.ads.cfg.DownAPPConfirmPolicy): whether app downloads ask first.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
