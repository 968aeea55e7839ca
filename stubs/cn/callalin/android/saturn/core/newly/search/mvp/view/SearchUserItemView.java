// Stand-in for the maker's community SDK search user row (cn.callalin saturn SearchUserItemView): avatar with certificate badge, name, description, follow button.
package cn.callalin.android.saturn.core.newly.search.mvp.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchUserItemView extends LinearLayout {
    private final ImageView avatar;
    private final ImageView avatarCert;
    private final TextView name;
    private final TextView description;
    private final TextView follow;

    public SearchUserItemView(Context context) {
        super(context);
        avatar = new ImageView(context);
        avatarCert = new ImageView(context);
        name = new TextView(context);
        description = new TextView(context);
        follow = new TextView(context);
        addView(avatar);
        addView(avatarCert);
        addView(name);
        addView(description);
        addView(follow);
    }

    public ImageView getAvatar() {
        return avatar;
    }

    public ImageView getAvatarCert() {
        return avatarCert;
    }

    public TextView getName() {
        return name;
    }

    public TextView getDescription() {
        return description;
    }

    public TextView getFollow() {
        return follow;
    }
}
