/* Stand-in for the maker's message-centre SDK view: a bell icon; a click opens the SDK's message page. */
package cn.callalin.android.message.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.common.AppUtils;
import cn.callalin.android.message.activity.MessageListActivity;

public class MessageCenterView extends AppCompatImageView implements View.OnClickListener {

    public MessageCenterView(Context context) {
        this(context, null);
    }

    public MessageCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bell = new GradientDrawable();
        bell.setShape(GradientDrawable.OVAL);
        bell.setColor(Color.WHITE);
        bell.setSize(40, 40);
        setImageDrawable(bell);
        setOnClickListener(this);
    }

    /** Opens the message page. */
    @Override
    public void onClick(View v) {
        AppUtils.startActivity(getContext(), new Intent(getContext(), MessageListActivity.class));
    }
}
