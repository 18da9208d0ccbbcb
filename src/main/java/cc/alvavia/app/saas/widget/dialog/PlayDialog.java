/*
 * Shows a padded text while one audio url plays. Showing the dialog starts asynchronous
 * preparation, and playback begins once the player is prepared. Completion, a playback error or a
 * tap on the text dismisses the dialog, and dismissing releases the player.
 */
package cc.alvavia.app.saas.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Plays one audio url while shown; tapping the text stops and closes it.
 */
public class PlayDialog extends Dialog {
    private MediaPlayer player;

    public PlayDialog(Context context, String url) {
        super(context);
        TextView textView = new TextView(context);
        // Converts 24 dp to pixels; at density 2.0 this gives 48 px on each side.
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText("正在播放录音，点击关闭");
        textView.setOnClickListener(v -> dismiss());
        setContentView(textView);
        // Playback starts only when the dialog is shown, so constructing it plays nothing.
        setOnShowListener(d -> play(url));
        setOnDismissListener(d -> release());
    }

    private void play(String url) {
        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> dismiss());
            player.setOnErrorListener((mp, what, extra) -> {
                ToastUtils.showShort("播放失败");
                dismiss();
                return true;
            });
            // Preparation runs asynchronously, and the prepared listener above then starts
            // playback.
            player.prepareAsync();
        } catch (Exception e) {
            ToastUtils.showShort("播放失败");
            dismiss();
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            // Cleared so a later call finds no player and does nothing.
            player = null;
        }
    }
}
