/*
 * Stand-in for the subtitle library's engine (com.avery.subtitle.b, not served by the registry),
 * with the names its callers use: reads an SRT file, follows the bound player's position plus the
 * offset set with t(ms), and reports the parsed cues and the cue due now.
 */
package com.avery.subtitle;

import android.os.Handler;
import android.os.Looper;

import com.avery.subtitle.i.c;
import com.google.android.exoplayer2.Player;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class b {
    private static final Pattern TIMES = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");
    private static final long TICK_MS = 200;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Player player;
    private List<c> cues = new ArrayList<>();
    private long offset;
    private c shown;
    private com.avery.subtitle.c.b preparedListener;
    private com.avery.subtitle.c.a changeListener;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                c due = find(player.getCurrentPosition() + offset);
                if (due != shown) {
                    shown = due;
                    if (changeListener != null) {
                        changeListener.c(due);
                    }
                }
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    /** Binds the player whose position drives the subtitles. */
    public void a(Player player) {
        this.player = player;
    }

    /** Reads and parses the file in the background; the prepared listener gets the cues on the main thread. */
    public void setSubtitlePath(final String path) {
        new Thread(() -> {
            List<c> parsed;
            try {
                parsed = parse(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                parsed = new ArrayList<>();
            }
            final List<c> result = parsed;
            handler.post(() -> {
                cues = result;
                shown = null;
                if (preparedListener != null) {
                    preparedListener.b(result);
                }
            });
        }).start();
    }

    static List<c> parse(String text) {
        List<c> list = new ArrayList<>();
        String[] blocks = text.replace("\r", "").replace("\uFEFF", "").split("\n\\s*\n");
        for (String block : blocks) {
            String[] lines = block.trim().split("\n");
            for (int i = 0; i < lines.length; i++) {
                Matcher m = TIMES.matcher(lines[i]);
                if (m.find()) {
                    StringBuilder body = new StringBuilder();
                    for (int j = i + 1; j < lines.length; j++) {
                        body.append(body.length() > 0 ? "\n" : "").append(lines[j].trim());
                    }
                    list.add(new c(millis(m, 1), millis(m, 5), body.toString()));
                    break;
                }
            }
        }
        return list;
    }

    private static long millis(Matcher m, int g) {
        return ((Long.parseLong(m.group(g)) * 60 + Long.parseLong(m.group(g + 1))) * 60
                + Long.parseLong(m.group(g + 2))) * 1000 + Long.parseLong(m.group(g + 3));
    }

    private c find(long time) {
        for (c cue : cues) {
            if (time >= cue.start && time < cue.end) {
                return cue;
            }
        }
        return null;
    }

    public void setOnSubtitlePreparedListener(com.avery.subtitle.c.b listener) {
        preparedListener = listener;
    }

    public void setOnSubtitleChangeListener(com.avery.subtitle.c.a listener) {
        changeListener = listener;
    }

    /** Starts following the player's position. */
    public void start() {
        if (!running) {
            running = true;
            handler.post(tick);
        }
    }

    /** Sets the offset in ms added to the player's position (positive shows cues earlier). */
    public void t(long offsetMs) {
        offset = offsetMs;
    }

    public void destroy() {
        running = false;
        handler.removeCallbacks(tick);
        player = null;
        preparedListener = null;
        changeListener = null;
    }
}
