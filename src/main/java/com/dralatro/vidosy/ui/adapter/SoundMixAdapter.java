/*
 * Mixes looping sound tracks, with one MediaPlayer per list item and a 0 to 100 seek bar on each
 * row that sets its volume. Players and stored volumes live in two sparse arrays keyed by item
 * index, built once in the constructor. The seek bars start players and write volumes, volumeOff
 * and volumeOn mute or restore all players while keeping the stored volumes, and releaseAll
 * records per-day usage in preferences before releasing every player. The listener gets an audio
 * session id when the touched track changes, when the mute state changes, and when a bar is
 * dropped to zero.
 */
package com.dralatro.vidosy.ui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.SparseArray;
import android.widget.SeekBar;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.SoundItem;
import com.dralatro.vidosy.util.EventTracker;
import com.dralatro.vidosy.util.PrefsUtil;
import com.dralatro.vidosy.util.ScreenUtil;

import java.util.List;

public class SoundMixAdapter extends BaseMultiItemQuickAdapter<SoundItem, BaseViewHolder> {
    /**
     * Global mute flag; seek bar moves while it is false still store the volume but set the player
     * to silence.
     */
    private boolean soundOn = true;
    private OnPlayerChangeListener onPlayerChangeListener;
    /**
     * Maps index to player; an index whose player failed to be created has no entry in this map or
     * in volumeMap.
     */
    private SparseArray<MediaPlayer> playerMap;
    private SparseArray<Integer> volumeMap;
    private List<SoundItem> datas;
    /**
     * Player of the last track the user moved; its session id is what the listener gets on mute
     * changes.
     */
    public MediaPlayer nowPlayer;
    private final Context context;

    public SoundMixAdapter(Context context, List<SoundItem> data) {
        super(data);
        this.context = context;
        datas = data;
        addItemType(0, R.layout.q16admirer_selected);
        playerMap = new SparseArray<>();
        volumeMap = new SparseArray<>();
        for (int i = 0; i < data.size(); i++) {//每个seekbar 对应一个音轨
            try {
                // If create throws, or returns null so that setLooping throws, the exception is
                // caught and that index gets neither a player nor a volume. The map sizes then
                // differ from the list size, so getNowSoundStr returns "" and saveTime skips every
                // track.
                MediaPlayer mediaPlayer = MediaPlayer.create(context, data.get(i).musicResId);
                mediaPlayer.setLooping(true);
                playerMap.put(i, mediaPlayer);
                volumeMap.put(i, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取第一个音量大于5的音轨的sessionID
     */
    private int findNowId() {
        // Returns the session id of the lowest index whose volume is above 5, or -1 if there is
        // none; e.g. volumes 0, 3 and 40 give the third track's id.
        int nowId = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (volumeMap.get(i, 0) > 5) {
                nowId = playerMap.get(i).getAudioSessionId();
                break;
            }
        }
        return nowId;
    }

    /**
     * 获取当前的音乐名称
     */
    private String getNowSoundStr() {
        StringBuffer buffer = null;
        // Joins the names of tracks with non-zero volume using "$", e.g. volumes 20, 0 and 55 for
        // tracks A, B and C give "A$C". If a track was missed at creation the sizes differ and ""
        // is returned.
        if (datas != null && datas.size() == volumeMap.size()) {
            int size = volumeMap.size();
            buffer = new StringBuffer();
            for (int i = 0; i < size; i++) {
                if (volumeMap.get(i) != 0) {
                    if (buffer.toString().length() <= 0) {
                        buffer.append(datas.get(i).name);
                    } else {
                        buffer.append("$" + datas.get(i).name);
                    }
                }
            }
        }
        return buffer == null ? "" : buffer.toString();
    }

    private void saveTime() {
        int size = playerMap.size();
        if (datas.size() == size) {
            // lastSaveDay is read once before the loop, so every track takes the same branch even
            // though daytime is rewritten on each pass. On the same day, each track's getDuration
            // value, the media length in milliseconds, is added to its stored total under the
            // track name; on a new day the total is replaced by that value. Every created player
            // is counted, whatever its volume.
            String lastSaveDay = (String) PrefsUtil.get(mContext, "daytime", "2011-11-11");
            for (int i = 0; i < size; i++) {
                if (playerMap.get(i) != null) {
                    if (ScreenUtil.isToday(lastSaveDay)) {//同一天
                        int longDayTime = (int) PrefsUtil.get(mContext, datas.get(i).name + "", 0);//获取当天已累计的时长
                        PrefsUtil.put(mContext, "daytime", ScreenUtil.getToday());
                        longDayTime += playerMap.get(i).getDuration();//本次时长+已累计时长
                        PrefsUtil.put(mContext, datas.get(i).name + "", longDayTime);
                    } else {
                        PrefsUtil.put(mContext, "daytime", ScreenUtil.getToday());
                        PrefsUtil.put(mContext, datas.get(i).name + "", playerMap.get(i).getDuration());
                    }
                }
            }
        }
    }

    public void releaseAll() {
        try {
            // saveTime has to run before release because it reads each player's duration. The
            // players are then removed from playerMap, so later seek bar moves hit the null check
            // and do nothing.
            saveTime();//释放之前保存使用音轨的记录
            for (int i = 0; i < playerMap.size(); i++) {
                playerMap.valueAt(i).release();
            }
            playerMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnPlayerChangeListener(OnPlayerChangeListener onPlayerChangeListener) {
        this.onPlayerChangeListener = onPlayerChangeListener;
    }

    /**
     * Silences every player without touching volumeMap, so volumeOn can put back the last bar
     * positions.
     */
    public void volumeOff() {//静音
        soundOn = false;
        try {
            for (int i = 0; i < playerMap.size(); i++) {
                playerMap.valueAt(i).setVolume(0, 0);
            }
            if (onPlayerChangeListener != null && nowPlayer != null) {
                onPlayerChangeListener.onPlayerChanged(nowPlayer.getAudioSessionId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void volumeOn() {//开放音量
        soundOn = true;
        try {
            for (int i = 0; i < playerMap.size(); i++) {
                // Pairs the entries of both sparse arrays by position, which works because both
                // hold the same keys after being filled together in the constructor; a stored 35
                // gives 0.35 on both channels.
                float volume = (float) volumeMap.valueAt(i) / 100F;
                playerMap.valueAt(i).setVolume(volume, volume);
            }
            // Rebinds the rows so each seek bar shows its stored volume again.
            notifyDataSetChanged();
            if (onPlayerChangeListener != null && nowPlayer != null) {
                onPlayerChangeListener.onPlayerChanged(nowPlayer.getAudioSessionId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, SoundItem item) {
        holder.setText(R.id.daJK, item.name)
                .setImageResource(R.id.dihY, item.iconRes);
        SeekBar seekBar = holder.getView(R.id.daYg);
        seekBar.setMax(100);
        // Restores the bar from volumeMap on every bind. The listener below ignores this change
        // because fromUser is false, so rebinding never starts playback.
        if (volumeMap != null && volumeMap.get(holder.getAdapterPosition()) != null && seekBar != null) {
            seekBar.setProgress(volumeMap.get(holder.getAdapterPosition()));
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;//不是用户操作,不处理
                }
                if (playerMap.get(holder.getAdapterPosition()) == null) {
                    return;
                }
                // When the user moves a different track's bar, that track becomes nowPlayer and
                // the listener gets its session id.
                if (nowPlayer != playerMap.get(holder.getAdapterPosition())) {
                    nowPlayer = playerMap.get(holder.getAdapterPosition());//确认当前player变化
                    try {
                        if (onPlayerChangeListener != null && playerMap != null) {
                            onPlayerChangeListener.onPlayerChanged(playerMap.get(holder.getAdapterPosition()).getAudioSessionId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // start is called on every move, including a move down to zero, so a track at zero
                // keeps playing silently instead of pausing. The volume is stored even while muted
                // so that volumeOn can restore it.
                playerMap.get(holder.getAdapterPosition()).start();
                volumeMap.put(holder.getAdapterPosition(), progress);//当前音量变化
                float volume = (float) progress / 100F;
                if (soundOn) {
                    playerMap.get(holder.getAdapterPosition()).setVolume(volume, volume);
                } else {
                    playerMap.get(holder.getAdapterPosition()).setVolume(0, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //发送数据
                if (seekBar.getProgress() == 0) {
                    // When a bar is released at zero, the listener gets the first track still
                    // above volume 5, or nowPlayer's id if there is none. A release above zero
                    // instead logs the track name and the current mix string through EventTracker.
                    if (findNowId() == -1) {
                        if (onPlayerChangeListener != null && nowPlayer != null) {
                            try {
                                onPlayerChangeListener.onPlayerChanged(nowPlayer.getAudioSessionId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return;
                    }
                    if (onPlayerChangeListener != null) {
                        onPlayerChangeListener.onPlayerChanged(findNowId());
                    }
                } else {
                    EventTracker.trackSoundMix("" + item.name, "" + getNowSoundStr());
                }
            }
        });
    }

    public interface OnPlayerChangeListener {
        void onPlayerChanged(int sessionId);
    }
}
