// Stand-in for the maker's community SDK activity module (cn.callalin saturn ChoiceXiaoCangModel).
package cn.callalin.android.saturn.learn.choice.mvp.model;

public class ChoiceXiaoCangModel extends ChoiceBaseModel {
    public final Object activityInfo;

    public ChoiceXiaoCangModel(int positon, Object activityInfo) {
        super(positon);
        this.activityInfo = activityInfo;
    }
}
