/*
 * Flattens the sections into one RecyclerView list. Each section that has items takes a title row
 * followed by its items, and a section with none takes no rows. items picks the list by type (0
 * downloads, 1 favourites, 4 subscriptions, 3 trailers, any other type empty). row, getItemCount
 * and positionOf all walk the sections with that same rule, so they agree on positions.
 */
package com.dralatro.vidosy.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.DownloadItem;
import com.dralatro.vidosy.data.bean.DownloadSection;
import com.dralatro.vidosy.data.bean.FavoriteBean;
import com.dralatro.vidosy.data.bean.SubscribeItem;
import com.dralatro.vidosy.data.bean.TrailerItem;
import com.dralatro.vidosy.downservice.movieservice.DownloadMovieFileService;
import com.dralatro.vidosy.downservice.movieservice.FileMovieInfo;
import com.dralatro.vidosy.ui.activity.DownloadListActivity;
import com.dralatro.vidosy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.dralatro.vidosy.util.FileSizeFormatter;

import java.util.Collections;
import java.util.List;

/**
 * The sections of the downloads screen, each a title row and its items when it has any:
 * downloads (title, status, sizes, speed while loading, progress; a tap on an unfinished one stops
 * or starts it), favourites (with the new-episode flag the server gave), subscriptions, trailers.
 */
public class DownloadSectionAdapter extends RecyclerView.Adapter<ViewHolder> {
    private static final int TITLE = 0;
    private static final int ROW = 1;
    private final Context context;
    private List<DownloadSection> sections = Collections.emptyList();

    public DownloadSectionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list as it is and does not notify, so the caller has to call a notify
     * method afterwards.
     */
    public void setDatas(List<DownloadSection> sections) {
        this.sections = sections;
    }

    /** The section's items, as one list (none for the end section). */
    private static List<?> items(DownloadSection section) {
        // Any other type maps to null and then to an empty list, so such a section is skipped
        // everywhere.
        List<?> items = section.type == 0 ? section.downloadData : section.type == 1 ? section.favoriteData
                : section.type == 4 ? section.subscribeData : section.type == 3 ? section.trailerData : null;
        return items == null ? Collections.emptyList() : items;
    }

    /** The section (a title row) or the item at the position. */
    private Object row(int position) {
        // Each shown section takes size + 1 rows. Example: sections of 2 and 3 items; position 4
        // passes the first section (4 > 2, so 4 - 3 = 1), then 1 <= 3 returns the second section's
        // item 0.
        for (DownloadSection section : sections) {
            List<?> items = items(section);
            if (items.isEmpty()) {
                continue;
            }
            if (position == 0) {
                return section;
            }
            if (position <= items.size()) {
                return items.get(position - 1);
            }
            position -= items.size() + 1;
        }
        // Reached only when position is not below getItemCount.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (DownloadSection section : sections) {
            int size = items(section).size();
            count += size == 0 ? 0 : size + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same walk as onBindViewHolder, so the view type matches what gets bound.
        return row(position) instanceof DownloadSection ? TITLE : ROW;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TITLE ? R.layout.download_section_title : R.layout.download_row;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object row = row(position);
        if (row instanceof DownloadSection) {
            int type = ((DownloadSection) row).type;
            holder.setText(R.id.section_title, context.getString(type == 0 ? R.string.section_downloads
                    : type == 1 ? R.string.section_favorites : type == 4 ? R.string.section_subscriptions : R.string.section_trailers));
            return;
        }
        boolean download = row instanceof DownloadItem;
        // Every bind resets visibility and the click listener first, because holders are recycled
        // between download, favourite and other rows.
        holder.setViewVisiable(R.id.row_status, download ? View.VISIBLE : View.GONE);
        holder.setViewVisiable(R.id.row_size, download ? View.VISIBLE : View.GONE);
        holder.setViewVisiable(R.id.row_progress, download ? View.VISIBLE : View.GONE);
        holder.setViewVisiable(R.id.row_speed, View.GONE);
        holder.setViewVisiable(R.id.row_new, View.GONE);
        holder.setViewVisiable(R.id.row_info, View.GONE);
        holder.itemView.setOnClickListener(null);
        if (download) {
            final DownloadItem item = (DownloadItem) row;
            holder.setText(R.id.row_title, item.title);
            bindProgress(holder, item);
            // Only unfinished downloads get a tap, and the click casts the context, so it has to
            // be a DownloadListActivity.
            if (item.getDownStatus() != DownloadMovieFileService.STATUS_DONE) {
                holder.itemView.setOnClickListener(v -> ((DownloadListActivity) context).sendTryStart(new FileMovieInfo(item)));
            }
        } else if (row instanceof FavoriteBean) {
            FavoriteBean favorite = (FavoriteBean) row;
            holder.setText(R.id.row_title, favorite.title);
            holder.setViewVisiable(R.id.row_new, TextUtils.isEmpty(favorite.new_flag) ? View.GONE : View.VISIBLE);
            holder.setViewVisiable(R.id.row_info, TextUtils.isEmpty(favorite.ss_eps) ? View.GONE : View.VISIBLE);
            holder.setText(R.id.row_info, favorite.ss_eps);
        } else {
            // Rows reaching here come from subscribeData or trailerData, so the title is taken
            // from whichever of the two classes the row is.
            holder.setText(R.id.row_title, row instanceof SubscribeItem ? ((SubscribeItem) row).title : ((TrailerItem) row).title);
        }
    }

    /** A progress change redraws only the download's status, sizes, speed and bar. */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. Any payload, such as "progress" from
        // upItemDataProgress, is cast to DownloadItem, so it has to be sent only for download
        // rows.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            bindProgress(holder, (DownloadItem) row(position));
        }
    }

    private void bindProgress(ViewHolder holder, DownloadItem item) {
        int status = item.getDownStatus();
        // Any status other than loading, done, stopped or failed is shown as waiting.
        holder.setText(R.id.row_status, context.getString(status == DownloadMovieFileService.STATUS_LOADING ? R.string.download_loading
                : status == DownloadMovieFileService.STATUS_DONE ? R.string.download_done
                : status == DownloadMovieFileService.STATUS_STOPPED ? R.string.download_stopped
                : status == DownloadMovieFileService.STATUS_FAILED ? R.string.download_failed : R.string.download_waiting));
        holder.setText(R.id.row_size, FileSizeFormatter.formatSize(context, item.getLoadingLength()) + " / "
                + FileSizeFormatter.formatSize(context, item.getTotalSize()));
        // The speed is formatted on every bind but shown only while loading.
        holder.setViewVisiable(R.id.row_speed, status == DownloadMovieFileService.STATUS_LOADING ? View.VISIBLE : View.GONE);
        holder.setText(R.id.row_speed, FileSizeFormatter.formatSize(context, item.getSpeed()) + "/s");
        ((ProgressBar) holder.getView(R.id.row_progress)).setProgress(item.getProgress());
    }

    /**
     * Counts every earlier section with the size + 1 rule, then adds 1 for the title and the
     * item's index. Example: sections of 2 and 3 items, item at index 1 of section 1 gives 3 + 1 +
     * 1 = 5. An item that is not found gives -1, which both update methods ignore.
     */
    private int positionOf(int section, DownloadItem item) {
        int position = 0;
        for (int i = 0; i < section; i++) {
            int size = items(sections.get(i)).size();
            position += size == 0 ? 0 : size + 1;
        }
        int index = items(sections.get(section)).indexOf(item);
        return index < 0 ? -1 : position + 1 + index;
    }

    public void upItemData(int section, DownloadItem item) {
        int position = positionOf(section, item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void upItemDataProgress(int section, DownloadItem item) {
        int position = positionOf(section, item);
        if (position >= 0) {
            notifyItemChanged(position, "progress");
        }
    }
}
