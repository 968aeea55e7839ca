// Stand-in for the maker's community SDK new-topic text panel (cn.callalin saturn OwnerNewTopicContentView): title, content and the title's remaining characters.
package cn.callalin.android.saturn.owners.publish.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OwnerNewTopicContentView extends LinearLayout {
    private final EditText title;
    private final TextView tvWordCount;
    private final EditText content;

    public OwnerNewTopicContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        title = new EditText(context);
        tvWordCount = new TextView(context);
        content = new EditText(context);
        addView(title);
        addView(tvWordCount);
        addView(content);
    }

    public EditText getTitle() {
        return title;
    }

    public TextView getTvWordCount() {
        return tvWordCount;
    }

    public EditText getContent() {
        return content;
    }
}
