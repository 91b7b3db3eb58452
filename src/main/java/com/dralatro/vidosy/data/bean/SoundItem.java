package com.dralatro.vidosy.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A sound of the sound mix: its name, icon and looping track (raw resources).
 */
public class SoundItem implements MultiItemEntity {
    public String name;
    public int iconRes;
    public int musicResId;

    public SoundItem(String name, int iconRes, int musicResId) {
        this.name = name;
        this.iconRes = iconRes;
        this.musicResId = musicResId;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
