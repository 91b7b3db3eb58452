/*
 * Holds a global chart's name, update text and cover. The outer classes only nest it and carry no
 * fields of their own.
 */
package com.dralatro.vidosy.data.bean;

public class ChartResponse {

    public static class DataBean {

        public static class GlobalChartsBean {
            private String name;
            private String update_str;
            private String cover;

            public String getName() {
                return name;
            }

            public String getUpdate_str() {
                return update_str;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
