package com.dralatro.vidosy.util;

import android.app.Activity;
import android.widget.TextView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.PlayList;
import com.dralatro.vidosy.data.db.LiteOrmHelper;
import com.litesuits.orm.db.assit.QueryBuilder;

/**
 * The save toggle of a playlist: selected while the playlist is saved in the store, shown on the
 * toggle's text.
 */
public class PlayListSelector {
    private final Activity activity;
    private final TextView toggle;
    private final PlayList playList;
    public boolean selected;

    public PlayListSelector(Activity activity, TextView toggle, PlayList playList) {
        this.activity = activity;
        this.toggle = toggle;
        this.playList = playList;
    }

    /** Reads whether the playlist is saved and shows it. */
    public void bind() {
        selected = !LiteOrmHelper.getInstance().query(QueryBuilder.create(PlayList.class).whereIn("albumId", playList.albumId)).isEmpty();
        updateSelection();
    }

    public void updateSelection() {
        toggle.setSelected(selected);
        toggle.setText(activity.getString(selected ? R.string.search_saved : R.string.search_save));
    }

    /** Saves the playlist while selected, removes it otherwise. */
    public void save() {
        if (selected) {
            LiteOrmHelper.getInstance().save(playList);
        } else {
            LiteOrmHelper.getInstance().delete(playList);
        }
    }
}
