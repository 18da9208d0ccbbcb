/*
 * A dialog with a title, a horizontal progress bar and a percentage label, which setProgress keeps
 * in step.
 */
package cc.alvavia.app.baselib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.alvavia.app.baselib.R;

/**
 * 下载进度弹窗
 */
public class CustomizedProgressHorizontalDialog extends Dialog {
    private final TextView tvTitle;
    private final TextView tvProgress;
    private final ProgressBar progressBar;

    public CustomizedProgressHorizontalDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_progress_horizontal);
        setCancelable(false);
        tvTitle = findViewById(R.id.tvProgressTitle);
        tvProgress = findViewById(R.id.tvProgressValue);
        progressBar = findViewById(R.id.progressBar);
    }

    public void setProgress(int progress) {
        // The bar and the label get the same value, so 42 sets the bar to 42 and the label to
        // "42%".
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
    }

    @Override
    public void setTitle(int titleId) {
        tvTitle.setText(titleId);
    }
}
