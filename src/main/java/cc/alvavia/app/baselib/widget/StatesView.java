/*
 * Shows either the layout's own children (state 1) or a single centered message for loading, empty
 * or error, switching through setState.
 */
package cc.alvavia.app.baselib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cc.alvavia.app.baselib.R;

/**
 * 状态布局：0 加载中，1 内容，2 无数据，3 出错
 */
public class StatesView extends FrameLayout {
    private final TextView tvState;

    public StatesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvState = new TextView(context);
        tvState.setGravity(Gravity.CENTER);
        tvState.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the XML children are inflated, so it is the last child and draws above them.
        addView(tvState, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setState(int state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != tvState) {
                child.setVisibility(state == 1 ? VISIBLE : GONE);
            }
        }
        int[] texts = {R.string.state_loading, 0, R.string.state_empty, R.string.state_error};
        // State 1 or any value outside 0..3 hides the message, so an out-of-range value hides
        // everything because the children are already gone. State 2 hides the children and shows
        // state_empty.
        if (state == 1 || state < 0 || state >= texts.length) {
            tvState.setVisibility(GONE);
        } else {
            tvState.setText(texts[state]);
            tvState.setVisibility(VISIBLE);
        }
    }
}
