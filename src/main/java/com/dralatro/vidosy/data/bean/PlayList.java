package com.dralatro.vidosy.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of songs, one record per albumId; playingIndex is the song that plays first.
 */
public class PlayList {
    @PrimaryKey
    public String albumId;
    public List<Song> songs = new ArrayList<>();
    public int playingIndex = -1;

    public void addSong(List<Song> list, int index) {
        songs.addAll(index, list);
    }

    /** Starts the list at its first song (-1 while it has none). */
    public void prepare() {
        playingIndex = songs.isEmpty() ? -1 : 0;
    }
}
