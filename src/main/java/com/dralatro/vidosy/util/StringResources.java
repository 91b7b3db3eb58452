/*
 * Holds the app's texts in a map from numeric key to text. The first getInstance builds the single
 * instance and fills it from the table file kept for the device language, if that file can be
 * read. update() then asks the server for that language's table, and a response that parses
 * replaces the map and is written back to the file, so later reads and the next start see the new
 * texts.
 */
package com.dralatro.vidosy.util;

import com.dralatro.vidosy.core.net.ApiCallback;
import com.dralatro.vidosy.core.net.MovieApi;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's texts by numeric key: a table that the app downloads from its server for the device's
 * language and keeps in its language folder for the next start.
 */
public class StringResources {
    private static StringResources instance;
    /**
     * Keys are kept as strings because JSON object keys are strings, so getString converts its int
     * key before looking it up.
     */
    private final Map<String, String> table = new HashMap<>();

    public static synchronized StringResources getInstance() {
        if (instance == null) {
            instance = new StringResources();
            try {
                // A kept file that does not hold a "data" object leaves the table empty, because
                // apply then returns false without touching it.
                instance.apply(new String(Files.readAllBytes(tableFile().toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                // no table kept yet
            }
        }
        return instance;
    }

    private static File tableFile() {
        // Each language has its own file, such as "en.json", so changing the device language reads
        // a different table.
        return new File(StoragePaths.getLanguageStringPath(), Locale.getDefault().getLanguage() + ".json");
    }

    /**
     * The text for a key, or "" while the table has none.
     */
    public String getString(int key) {
        String text = table.get(String.valueOf(key));
        return text == null ? "" : text;
    }

    private boolean apply(String json) {
        try {
            // Expects an object whose "data" member maps keys to texts: {"data":{"12":"Play"}}
            // makes getString(12) return "Play".
            JsonElement data = com.google.gson.JsonParser.parseString(json).getAsJsonObject().get("data");
            if (data == null || !data.isJsonObject()) {
                return false;
            }
            // The old texts are dropped only once the new data object has been found, so a
            // response without one keeps the current table.
            table.clear();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) data).entrySet()) {
                table.put(entry.getKey(), entry.getValue().getAsString());
            }
            return true;
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            return false;
        }
    }

    public void update() {
        MovieApi.getLanguage(Locale.getDefault().getLanguage(), new ApiCallback() {
            @Override
            public void onSuccess(int code, String data) {
                if (apply(data)) {
                    File file = tableFile();
                    // mkdirs creates the language folder the first time a table is saved; only a
                    // response that apply accepted gets here.
                    file.getParentFile().mkdirs();
                    try {
                        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        // kept in memory only
                    }
                }
            }
        });
    }
}
