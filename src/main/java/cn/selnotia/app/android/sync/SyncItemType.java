package cn.selnotia.app.android.sync;

/**
 * What a queued sync item carries: an exam log, one question's status, or where the user stopped
 * in an exercise.
 */
public enum SyncItemType {
    examLog,
    questionStatus,
    questionLocation
}
