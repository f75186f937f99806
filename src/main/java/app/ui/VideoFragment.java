/*
 * Plays one video in place, looping (PlayerEventListener kind 2 starts it again when it ends). The
 * url comes from the "url" argument. When playback fails the error view offers a retry and opening
 * the url in another app (ActionClickListener 1 and 0), and a retry runs by itself after five
 * seconds unless the player starts buffering first. attemptState is 1 while an attempt runs and 0
 * after it failed; a retry tap only acts in the latter case.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.listeners.PlaybackController;
import app.listeners.PlayerEventListener;

import com.velromex.tv.R;

public class VideoFragment extends Fragment {
    public String url;
    public int attemptState;
    public ExoPlayer player;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public PlayerView playerView;
    public View errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        url = arguments == null ? null : arguments.getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video, container, false);
        playerView = root.findViewById(R.id.video_player_view);
        errorView = root.findViewById(R.id.video_error_view);
        root.findViewById(R.id.video_open_button).setOnClickListener(new ActionClickListener(this, 0));
        root.findViewById(R.id.video_retry_button).setOnClickListener(new ActionClickListener(this, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startPlayback();
    }

    public void startPlayback() {
        attemptState = 1;
        errorView.setVisibility(View.GONE);
        if (player == null) {
            player = new ExoPlayer.Builder(requireContext()).build();
            player.addListener(new PlayerEventListener(2, this));
            playerView.setPlayer(player);
        }
        player.setMediaSource(PlaybackController.buildSource(url, null, null, null, null, false));
        player.prepare();
        player.play();
    }

    public void handlePlaybackError() {
        attemptState = 0;
        errorView.setVisibility(View.VISIBLE);
        handler.postDelayed(this::startPlayback, 5000);
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroyView();
    }
}
