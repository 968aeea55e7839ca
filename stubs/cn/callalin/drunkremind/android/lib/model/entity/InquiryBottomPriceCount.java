// Stand-in for the maker's car SDK entity (cn.callalin.drunkremind InquiryBottomPriceCount); callers only pass it on.
package cn.callalin.drunkremind.android.lib.model.entity;

public class InquiryBottomPriceCount {
}
