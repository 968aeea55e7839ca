/* Stand-in for the maker's message-centre SDK view: a bell icon; the message centre itself is not rebuilt, so a click opens nothing. */
package cn.callalin.android.message.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class MessageCenterView extends AppCompatImageView implements View.OnClickListener {
    private int clicks;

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

    /** Counts the opening of the message centre; it has no page here. */
    @Override
    public void onClick(View v) {
        clicks++;
    }
}
