/*
 * Builds a confirm-style AlertDialog from a custom layout. The chained setters only record the
 * title, message, type, button texts and listeners, and create inflates the view and applies them
 * all at once, so changes made after create do not reach a dialog already built. The message is
 * visible only for type "TITLE_AND_MESSAGE". Each button appears only when it has a listener, and
 * operateState picks which button gets the primary color. show is create followed by showing the
 * result.
 */
package cc.alvavia.app.baselib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cc.alvavia.app.baselib.R;

/**
 * 通用提示框：标题、内容（仅 TITLE_AND_MESSAGE）、取消与确定按钮（设置了才显示）
 */
public class DefaultDialogBuilder {

    /**
     * Receives the clicked view and the owning dialog. A click does not dismiss the dialog by
     * itself, so the listener has to call dismiss when the dialog is meant to close.
     */
    public interface OnClickListener {
        void onClick(View view, Dialog dialog);
    }

    private final Context context;
    private CharSequence title;
    private CharSequence message;
    /**
     * With this default the message stays hidden even if setMessage was called.
     */
    private String dialogType = "TITLE_ONLY";
    private CharSequence negativeText;
    private CharSequence positiveText;
    private OnClickListener negativeListener;
    private OnClickListener positiveListener;
    private boolean cancelable = true;
    /**
     * 1 突出取消按钮，2 突出确定按钮
     */
    private int operateState = 2;

    public DefaultDialogBuilder(Context context) {
        this.context = context;
    }

    public DefaultDialogBuilder setTitle(int resId) {
        return setTitle(context.getString(resId));
    }

    public DefaultDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DefaultDialogBuilder setMessage(int resId) {
        return setMessage(context.getString(resId));
    }

    public DefaultDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DefaultDialogBuilder setDialogType(String dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    public DefaultDialogBuilder setCustomizedPositiveButton(OnClickListener listener) {
        // Uses the standard confirm text as the label.
        return setCustomizedPositiveButton(R.string.btn_text_confirm, listener);
    }

    public DefaultDialogBuilder setCustomizedPositiveButton(int textId, OnClickListener listener) {
        return setCustomizedPositiveButton(context.getString(textId), listener);
    }

    public DefaultDialogBuilder setCustomizedPositiveButton(String text, OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public DefaultDialogBuilder setCustomizedNegativeButton(int textId, OnClickListener listener) {
        return setCustomizedNegativeButton(context.getString(textId), listener);
    }

    public DefaultDialogBuilder setCustomizedNegativeButton(String text, OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public DefaultDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DefaultDialogBuilder setOperateState(int operateState) {
        this.operateState = operateState;
        return this;
    }

    public AlertDialog create() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_default, null);
        // The cancelable flag decides whether back presses and outside touches can close the
        // dialog.
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(cancelable).create();
        ((TextView) view.findViewById(R.id.tvDialogTitle)).setText(title);
        TextView tvMessage = view.findViewById(R.id.tvDialogMessage);
        tvMessage.setText(message);
        tvMessage.setVisibility("TITLE_AND_MESSAGE".equals(dialogType) ? View.VISIBLE : View.GONE);
        // operateState picks the highlight: 1 colors the negative button, 2 the positive one, and
        // any other value leaves both gray.
        initButton(view.findViewById(R.id.btnDialogNegative), negativeText, negativeListener, operateState == 1, dialog);
        initButton(view.findViewById(R.id.btnDialogPositive), positiveText, positiveListener, operateState == 2, dialog);
        return dialog;
    }

    /**
     * A null listener hides the button, so text set without a listener never shows; the click
     * handler passes the created dialog along.
     */
    private void initButton(TextView button, CharSequence text, OnClickListener listener, boolean highlight, Dialog dialog) {
        if (listener == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setTextColor(ContextCompat.getColor(context, highlight ? R.color.colorPrimary : R.color.text_gray));
        button.setOnClickListener(v -> listener.onClick(v, dialog));
    }

    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
