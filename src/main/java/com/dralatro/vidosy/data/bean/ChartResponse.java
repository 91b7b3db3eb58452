package com.dralatro.vidosy.data.bean;

import java.util.List;

public class ChartResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GlobalChartsBean> global_charts;

        public List<GlobalChartsBean> getGlobal_charts() {
            return global_charts;
        }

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
