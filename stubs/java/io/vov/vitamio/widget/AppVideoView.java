// Stand-in for Vitamio's AppVideoView (not served; native decoding is not rebuilt): plays through android.widget.VideoView.
package io.vov.vitamio.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class AppVideoView extends FrameLayout {

    public interface OnControllerClickListener {
        void onChange(boolean isPortrait);

        void onExit();
    }

    private final VideoView video;
    private OnControllerClickListener listener;
    private String path = "";
    private boolean fullScreen;

    public AppVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Controls: a full-screen toggle and a close button, reported to the listener.
        addButton("全屏", Gravity.TOP | Gravity.START, new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreen = !fullScreen;
                listener.onChange(fullScreen);
            }
        });
        addButton("关闭", Gravity.TOP | Gravity.END, new OnClickListener() {
            @Override
            public void onClick(View v) {
                video.stopPlayback();
                if (fullScreen) {
                    fullScreen = false;
                    listener.onChange(false);
                }
                listener.onExit();
            }
        });
    }

    private void addButton(String text, int gravity, OnClickListener onClick) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0x99000000);
        button.setPadding(24, 16, 24, 16);
        button.setOnClickListener(onClick);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    public void setOnControllerClickListener(OnControllerClickListener listener) {
        this.listener = listener;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void play(Activity activity, String url) {
        path = url;
        video.setVideoPath(url);
        video.start();
    }

    public void onPause() {
        video.pause();
    }

    public void onResume() {
        if (path.length() > 0) {
            video.start();
        }
    }

    /** Leaving the page: playback stops. */
    public void goBack(Activity activity) {
        video.stopPlayback();
    }
}
