/*
 * Shows VoiceBean rows in a RecyclerView: binding sets the name, plus the "playing" label when the
 * bean's flag is set. A tap opens the clip from assets and passes it to f_2.a together with a
 * VoicePlaybackListener for this adapter, bean and row. The bean is then marked playing and its
 * row redrawn. playingList collects every voice started here and is reachable through the static
 * getPlayingList.
 */
package apache.rio.pets.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apache.rio.pets.R;
import apache.rio.pets.bean.VoiceBean;
import app.pets.listener.VoicePlaybackListener;
import e.j.a.d.f_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The voice list: a tap on a row plays its voice; VoicePlaybackListener resets the row at the end.
 */
public class CDListAdapter extends RecyclerView.Adapter<CDListAdapter.ViewHolder> {

    private final Context context;
    private final List<VoiceBean> voices;
    /**
     * Filled only by play, once per successful tap, so a voice tapped twice is listed twice.
     */
    private final List<VoiceBean> playingList = new ArrayList<>();

    public CDListAdapter(Context context, List<VoiceBean> voices) {
        this.context = context;
        this.voices = voices;
    }

    public static List<VoiceBean> getPlayingList(CDListAdapter adapter) {
        return adapter.playingList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_voice, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VoiceBean voice = voices.get(position);
        holder.name.setText(voice.getName());
        holder.state.setText(voice.isPlaying() ? "播放中" : "");
        // The position is read when the tap happens, not when the row is bound, so the redraw
        // targets the row where the item sits now, even after items move.
        holder.itemView.setOnClickListener(v -> play(voice, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return voices.size();
    }

    private void play(VoiceBean voice, int position) {
        try {
            // openFd works only for assets stored uncompressed; if opening throws IOException, it
            // is logged and the voice is neither listed nor marked playing.
            f_2.a(context.getAssets().openFd(voice.getPath()), new VoicePlaybackListener(this, voice, position));
        } catch (IOException e) {
            Log.e("CDListAdapter", "can't play " + voice.getPath(), e);
            return;
        }
        playingList.add(voice);
        voice.setPlaying(true);
        notifyItemChanged(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_voice_name);
            state = itemView.findViewById(R.id.tv_voice_state);
        }
    }
}
