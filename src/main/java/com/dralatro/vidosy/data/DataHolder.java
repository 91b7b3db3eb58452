package com.dralatro.vidosy.data;

import com.dralatro.vidosy.data.bean.DownloadItem;
import com.dralatro.vidosy.data.db.LiteOrmHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the screens share while the app runs: the word being searched, and a search point per word
 * that gathers what was done with its results until it is uploaded.
 */
public class DataHolder {
    private static final DataHolder instance = new DataHolder();
    private final Map<String, SearchPoint> searchPoints = new HashMap<>();
    private String searchWord;

    /** What was done with one word's search: how it began, the result card opened, the playlists used. */
    public static class SearchPoint {
        public final String word;
        public int type;
        /** The position of the result card opened last, -1 for none. */
        public int clickPosition = -1;
        /** The playlists opened or saved from the results: id to name. */
        public final Map<String, String> playlistMusicMap = new LinkedHashMap<>();

        SearchPoint(String word) {
            this.word = word;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void clearPlaylistMusicMap() {
            playlistMusicMap.clear();
        }
    }

    public static DataHolder getInstance() {
        return instance;
    }

    /** The downloads not finished yet (type 6 is a finished one). */
    public int getTaskDownSize() {
        int count = 0;
        for (DownloadItem item : LiteOrmHelper.getInstance().query(DownloadItem.class)) {
            if (item.type != 6) {
                count++;
            }
        }
        return count;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    /** The word's search point, made when first asked for. */
    public synchronized SearchPoint getSearchPoint(String word) {
        SearchPoint point = searchPoints.get(word);
        if (point == null) {
            point = new SearchPoint(word);
            searchPoints.put(word, point);
        }
        return point;
    }

    public synchronized void removeSearchPointMap(String word) {
        searchPoints.remove(word);
    }
}
