package cn.selnotia.app.android.sync;

/**
 * How the server applies a sync item: forceClient replaces its copy, merge keeps the newer one.
 */
public enum SyncMode {
    forceClient,
    merge
}
