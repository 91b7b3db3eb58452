/*
 * Binds Song rows in a RecyclerView and forwards taps to one Listener. The list is owned here:
 * setData copies into it, so later changes to the caller's list have no effect until setData is
 * called again.
 */
package com.dralatro.vidosy.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.Song;
import com.dralatro.vidosy.util.DownloadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Songs in a row: name, download button or download state, and a "more" button. A change with a
 * payload (notifyItemChanged(i, payload)) redraws only the download state.
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.SongHolder> {
    private final Activity context;
    private final List<Song> data = new ArrayList<>();
    /**
     * Null until setListener is called; each click checks it at tap time, so taps before then do
     * nothing.
     */
    private Listener listener;

    public interface Listener {
        void onItemClickListener(View view, Song data, int position);

        void onItemClickMore(Song data, int position);

        void onDownloadClick(View view, Song data, int position);
    }

    public MusicAdapter(Activity context) {
        this.context = context;
    }

    static class SongHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView status;
        final View download;
        final View more;

        SongHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.music_name);
            status = itemView.findViewById(R.id.music_status);
            download = itemView.findViewById(R.id.music_download);
            more = itemView.findViewById(R.id.music_more);
        }
    }

    /** Copies the list; the caller notifies. */
    public void setData(List<Song> songs) {
        data.clear();
        data.addAll(songs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public SongHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SongHolder(LayoutInflater.from(context).inflate(R.layout.item_history_music, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SongHolder holder, int position, @NonNull List<Object> payloads) {
        // Both bind paths go through bindDownload, so the status text and button look the same
        // whether a row is fully rebound or only refreshed.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            bindDownload(holder, data.get(position));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final SongHolder holder, int position) {
        final Song song = data.get(position);
        holder.name.setText(song.song_name);
        bindDownload(holder, song);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition is read at tap time rather than the bound position, so the
                // listener gets the row's current place after inserts or moves. It can be
                // RecyclerView.NO_POSITION while the row is being removed.
                listener.onItemClickListener(v, song, holder.getAdapterPosition());
            }
        });
        holder.more.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClickMore(song, holder.getAdapterPosition());
            }
        });
        holder.download.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDownloadClick(v, song, holder.getAdapterPosition());
            }
        });
    }

    /** The download button while the song is not downloading or downloaded, its state otherwise. */
    private void bindDownload(SongHolder holder, Song song) {
        int status = song.getDownStatus();
        // Waiting, loading and done hide the download button; failed and any other status show it,
        // so a failed song shows the button again.
        boolean busy = status == DownloadHelper.STATUS_WAITING || status == DownloadHelper.STATUS_LOADING
                || status == DownloadHelper.STATUS_DONE;
        holder.download.setVisibility(busy ? View.GONE : View.VISIBLE);
        if (status == DownloadHelper.STATUS_LOADING) {
            // Progress is shown as a whole number followed by a literal percent sign (%% in the
            // format), so 42 becomes "42%".
            holder.status.setText(String.format(Locale.getDefault(), "%d%%", song.getProgress()));
        } else if (status == DownloadHelper.STATUS_WAITING) {
            holder.status.setText(R.string.music_waiting);
        } else if (status == DownloadHelper.STATUS_DONE) {
            holder.status.setText(R.string.music_downloaded);
        } else if (status == DownloadHelper.STATUS_FAILED) {
            holder.status.setText(R.string.music_failed);
        } else {
            // Other statuses clear the text, so a recycled holder does not keep an earlier song's
            // state.
            holder.status.setText("");
        }
    }
}
