/*
 * A row view inflated into itself. The title comes once from the title layout attribute, while
 * setValue and setRightIconImageViewRes change the right-hand text and icon later.
 */
package cc.alvavia.app.baselib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.alvavia.app.baselib.R;

/**
 * 横向选项：左侧标题（布局属性 title），右侧取值与图标
 */
public class HorizontalSelectItem extends LinearLayout {
    private final TextView tvValue;
    private final ImageView ivRightIcon;

    public HorizontalSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_horizontal_select_item, this, true);
        // The styled attributes are read only in this constructor and recycled at once; the title
        // has no setter, so it can only be set through the layout.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalSelectItem);
        ((TextView) findViewById(R.id.tvItemTitle)).setText(a.getString(R.styleable.HorizontalSelectItem_title));
        a.recycle();
        tvValue = findViewById(R.id.tvItemValue);
        ivRightIcon = findViewById(R.id.ivItemRightIcon);
    }

    public void setValue(String value) {
        tvValue.setText(value);
    }

    public void setRightIconImageViewRes(int resId) {
        ivRightIcon.setImageResource(resId);
    }
}
