// Stand-in for the maker's SDK entity (cn.callalin, not available): the highlight item a
// HighlightView shows.
package cn.callalin.drunkremind.android.lib.model.entity;

public class HighlightEntity {
}
