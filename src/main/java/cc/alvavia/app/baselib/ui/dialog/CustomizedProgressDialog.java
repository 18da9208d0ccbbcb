/*
 * A plain loading dialog whose message text can be changed through setMessage while it stays open.
 */
package cc.alvavia.app.baselib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cc.alvavia.app.baselib.R;

/**
 * 加载中弹窗
 */
public class CustomizedProgressDialog extends Dialog {
    private final TextView tvMessage;

    public CustomizedProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_progress);
        // Neither the back key nor a touch outside closes it; only a dismiss call does.
        setCancelable(false);
        tvMessage = findViewById(R.id.tvProgressMessage);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }
}
