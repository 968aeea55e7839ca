// Stand-in for the maker's car SDK entity (cn.callalin.drunkremind CarBrandInfo); callers only pass it on.
package cn.callalin.drunkremind.android.model;

public class CarBrandInfo {
}
