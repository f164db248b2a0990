package com.codes.ui.video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.codes.entity.Video;

/**
 * The screen after a video ends ("param_episode"): it names the video that was watched.
 */
public class VideoSuggestionActivity extends Activity {

    /**
     * Flags the screen starts with.
     */
    public static int launchFlags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView nameView = new TextView(this);
        Video video = (Video) getIntent().getSerializableExtra("param_episode");
        nameView.setText(video == null ? null : video.getName());
        setContentView(nameView);
    }
}
