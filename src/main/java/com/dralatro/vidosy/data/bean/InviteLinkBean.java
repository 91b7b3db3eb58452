package com.dralatro.vidosy.data.bean;

/**
 * The invite link to share, its text and the client's address as the server saw it.
 */
public class InviteLinkBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String invite_link;
        private String invite_text;
        private String client_ip;

        public String getInvite_link() {
            return invite_link;
        }

        public String getInvite_text() {
            return invite_text;
        }

        public String getClient_ip() {
            return client_ip;
        }
    }
}
