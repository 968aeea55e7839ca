// Stand-in for the maker's community SDK choice page arguments (cn.callalin saturn ChoiceParams): the
// page's title, under the argument key EXTRA_CHOICE_PARAMS.
package cn.callalin.android.saturn.learn.choice;

import java.io.Serializable;

public class ChoiceParams implements Serializable {
    public final String EXTRA_CHOICE_PARAMS = "extra_choice_params";
    public String title;

    public ChoiceParams(String title) {
        this.title = title;
    }
}
