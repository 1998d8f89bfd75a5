package com.brilario.clasmanage.entity;

/**
 * Response of houzai/authuser/keepAliveLoginStatus: the token that later requests carry.
 */
public class keepAliveLoginStatus {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
