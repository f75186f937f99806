/*
 * Handles a click for a VideoFragment with one of two actions fixed at construction: code 0 opens
 * the fragment's url with ACTION_VIEW, and any other code restarts playback.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public final class ActionClickListener implements View.OnClickListener {

    public final int action;
    public final VideoFragment owner;
    
    public ActionClickListener(VideoFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                VideoFragment fragment = owner;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(fragment.url);
                    intent.setData(uri);
                    fragment.requireActivity().startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    String message = ex.getMessage();
                    Toast.makeText(fragment.requireActivity(), message, Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                VideoFragment videoFragment = owner;
                int attemptState = videoFragment.attemptState;
                // Playback restarts only for an attemptState of 0 or below; for example, 0 starts it
                // and 3 leaves the click with no effect.
                if (attemptState <= 0) {
                    videoFragment.startPlayback();
                }
        }
    }
}
