// Stand-in for the maker's car SDK entity (cn.callalin.drunkremind GoldMedalMerchantEntity); callers only pass it on.
package cn.callalin.drunkremind.android.model;

public class GoldMedalMerchantEntity {
}
