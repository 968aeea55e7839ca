// Stand-in for the maker's core SDK upload answer (cn.callalin core ImageUploadResult); callers only pass it on.
package cn.callalin.android.core.api;

public class ImageUploadResult {
}
