package com.dralatro.vidosy.data.bean;

/**
 * One song to play: the list's title, the song's name and id, and the cover. The artist is not
 * kept: a Song has none.
 */
public class PlayItem {
    public final String title;
    public final String songName;
    public final String cover;
    public final String youtubeId;

    public PlayItem(String title, String songName, String cover, String artist, String youtubeId) {
        this.title = title;
        this.songName = songName;
        this.cover = cover;
        this.youtubeId = youtubeId;
    }
}
