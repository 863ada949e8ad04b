/*
 * Clears the playing state of one list row when a MediaPlayer finishes. It empties the adapter's
 * shared playing list, marks the bean as not playing and has the adapter redraw that row.
 */
package app.pets.listener;

import android.media.MediaPlayer;

import apache.rio.pets.adapter.CDListAdapter;
import apache.rio.pets.bean.VoiceBean;

import e.d.a.b.b1;

public class VoicePlaybackListener implements MediaPlayer.OnCompletionListener {
    public final CDListAdapter adapter;
    public final VoiceBean voiceBean;
    public final int position;

    public VoicePlaybackListener(CDListAdapter adapter, VoiceBean voiceBean, int position) {
        this.adapter = adapter;
        this.voiceBean = voiceBean;
        this.position = position;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        b1.b("");
        CDListAdapter.getPlayingList(adapter).clear();
        voiceBean.setPlaying(false);
        // Redraws only the row at the position captured when the listener was built, so any later
        // shift in the list changes which row is refreshed.
        adapter.notifyItemChanged(position);
    }
}
