package com.dorlenia.quelian.entity;

import java.util.List;

/**
 * The privacy alert shown before login.
 */
public class PrivateAlert {
    private Alert login_alert;

    public Alert getLogin_alert() {
        return login_alert;
    }

    /**
     * Title, text and the linked policy pages of the alert.
     */
    public static class Alert {
        private String title;
        private String content;
        private List<ALertMessage> message;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<ALertMessage> getMessage() {
            return message;
        }
    }

    /**
     * A linked policy page.
     */
    public static class ALertMessage {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
