// Stand-in for the LikeButton library's LikeButton (not served): a star that each click turns on
// or off. It listens to its own clicks, so callOnClick() and performClick() toggle it; the state
// also shows as isSelected().
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LikeButton extends ImageView {

    private boolean liked;

    public LikeButton(Context context) {
        super(context);
        init();
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setImageResource(android.R.drawable.btn_star_big_off);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                liked = !liked;
                setSelected(liked);
                setImageResource(liked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
            }
        });
    }
}
