/*
 * Builds its layout in code: a black FrameLayout holding a centred VideoView that fills it, with a
 * MediaController for the controls and the path extra as the source. Playback starts at once.
 */
package cc.alvavia.app.saas.main.ui.activity.selfCheck;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video at the "path" extra (a url or a local file) full screen.
 */
public class PlayVideoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(0xFF000000);
        frameLayout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        setContentView(frameLayout);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        // When the video completes, the activity closes and returns to its caller without any user
        // action.
        videoView.setOnCompletionListener(mp -> finish());
        videoView.start();
    }
}
