/*
 * Feeds an ExpandableListView from a list of groups. Group rows show the name and the number of
 * downloads. Child rows reuse one shared DownloadListAdapter's convert to bind each DownloadItem2
 * into a ViewHolder kept in the row's tag. Delete taps go to the listener, if one has been set.
 */
package com.dralatro.vidosy.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.DownloadGroup;
import com.dralatro.vidosy.data.bean.DownloadItem2;
import com.dralatro.vidosy.ui.widget.refreshrecyclerview.adapter.ViewHolder;

import java.util.List;

/**
 * The groups of system downloads, each with its downloads as children: a child row is drawn (and
 * its progress followed) by DownloadListAdapter, with a delete button beside it.
 */
public class DownloadGroupAdapter extends BaseExpandableListAdapter {
    private final Activity activity;
    private final List<DownloadGroup> groups;
    /**
     * Only its convert method is called here, to bind child rows; it is built with a null list.
     */
    private final DownloadListAdapter rows;
    private OnChildDeleteListener listener;

    public interface OnChildDeleteListener {
        void onChildDeleteClickListener(DownloadGroup parent, DownloadItem2 child, int groupPosition, int childPosition, View v);
    }

    public DownloadGroupAdapter(Activity activity, List<DownloadGroup> groups) {
        this.activity = activity;
        this.groups = groups;
        rows = new DownloadListAdapter(activity, null);
    }

    public void setOnChildDeleteListener(OnChildDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getDownloads().size();
    }

    @Override
    public DownloadGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public DownloadItem2 getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getDownloads().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids come from the download's tag id, while group ids are only positions;
        // hasStableIds returns false, so the list does not rely on either id staying fixed.
        return getChild(groupPosition, childPosition).getDownTagId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows reuse convertView when one is given, else they inflate download_group.
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.download_group, parent, false);
        DownloadGroup group = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.group_name)).setText(group.getName());
        ((TextView) view.findViewById(R.id.group_count)).setText(String.valueOf(group.getDownloads().size()));
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled child view carries its ViewHolder in its tag, which is set just below; a
        // fresh view is inflated and wrapped.
        ViewHolder holder = convertView != null ? (ViewHolder) convertView.getTag()
                : new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.download_group_child, parent, false));
        holder.itemView.setTag(holder);
        final DownloadItem2 child = getChild(groupPosition, childPosition);
        rows.convert(holder, child, childPosition);
        // The click handler is set again on each bind, so a recycled row reports the group and
        // child it now shows. The listener field is read at tap time, so a listener set later
        // still gets the tap.
        holder.setOnclickListener(R.id.child_delete, v -> {
            if (listener != null) {
                listener.onChildDeleteClickListener(getGroup(groupPosition), child, groupPosition, childPosition, v);
            }
        });
        return holder.itemView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
