package com.dralatro.vidosy.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The business config: switches the server turns on by a matching resolution value, the server
 * order (tab9) and the prize video time.
 */
public class ConfigBean {
    @SerializedName("code")
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public int prize_video_time;
        private Tab1Bean tab1;
        private SwitchBean tab5;
        private SwitchBean tab7;
        private Tab9Bean tab9;

        public Tab1Bean getTab1() {
            return tab1;
        }

        public SwitchBean getTab5() {
            return tab5;
        }

        public SwitchBean getTab7() {
            return tab7;
        }

        public Tab9Bean getTab9() {
            return tab9;
        }

        public static class Tab1Bean {
            private List<ResolutionItem> data;

            public List<ResolutionItem> getData() {
                return data;
            }
        }

        public static class SwitchBean {
            public String resolution;
        }

        /** The order of the servers #1-#6 ("1,2,5,6,3,4") and two switches. */
        public static class Tab9Bean {
            public String morder;
            public String resolution;
            public String resolution_tmp;
        }
    }
}
