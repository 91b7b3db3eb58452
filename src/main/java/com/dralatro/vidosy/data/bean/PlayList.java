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
    public String name;
    public String cover;
    public List<Song> songs = new ArrayList<>();
    public int playingIndex = -1;

    public PlayList() {
    }

    /** A list of the item's one song. */
    public PlayList(PlayItem item) {
        name = item.title;
        cover = item.cover;
        Song song = new Song();
        song.youtube_id = item.youtubeId;
        song.song_name = item.songName;
        songs.add(song);
    }

    public void addSong(List<Song> list, int index) {
        songs.addAll(index, list);
    }

    /** Starts the list at its first song (-1 while it has none). */
    public void prepare() {
        playingIndex = songs.isEmpty() ? -1 : 0;
    }
}
