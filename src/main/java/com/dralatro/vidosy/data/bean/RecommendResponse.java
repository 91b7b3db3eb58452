/*
 * Nested public fields with no logic: each group in data carries its own cmlist, and each item an
 * id, title and cover.
 */
package com.dralatro.vidosy.data.bean;

import java.util.List;

/**
 * Movies recommended with one movie, in groups.
 */
public class RecommendResponse {
    public List<RecommendGroup> data;

    public static class RecommendGroup {
        public List<RecommendItem> cmlist;
    }

    public static class RecommendItem {
        public String id;
        public String title;
        public String cover;
    }
}
