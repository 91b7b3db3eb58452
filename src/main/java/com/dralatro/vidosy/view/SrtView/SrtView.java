package com.dralatro.vidosy.view.SrtView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.avery.subtitle.i.c;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of a subtitle, with the line due at the play time marked. Scrolling the list asks to
 * pause; tapping a line asks to play from it, so that line is due now.
 */
public class SrtView extends ListView {
    private final List<c> cues = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private OnPlayClickListener listener;

    public interface OnPlayClickListener {
        void onPause();

        /** The start (ms) of the line tapped; true when the player took it. */
        boolean onPlayClick(long curTime);
    }

    public SrtView(Context context) {
        this(context, null);
    }

    public SrtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1);
        setAdapter(adapter);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onPlayClick(cues.get(position).start);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && listener != null) {
                    listener.onPause();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.listener = listener;
    }

    public void setSubtitles(List<c> list) {
        cues.clear();
        cues.addAll(list);
        adapter.clear();
        for (c cue : list) {
            adapter.add(cue.e);
        }
    }

    /** Marks the line due at the time (ms) and brings it into view. */
    public void setPlayTime(long time) {
        for (int i = 0; i < cues.size(); i++) {
            if (time >= cues.get(i).start && time < cues.get(i).end) {
                if (getCheckedItemPosition() != i) {
                    setItemChecked(i, true);
                    setSelection(i);
                }
                return;
            }
        }
    }
}
