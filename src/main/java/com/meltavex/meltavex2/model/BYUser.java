package com.meltavex.meltavex2.model;

/**
 * The user signed in on this device, as stored in by_user and as the server describes it.
 */
public class BYUser {

    private String cloudId;
    /**
     * Both start empty, not null.
     */
    private String username = "";
    private String password = "";
    private boolean anonymous;

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        // Null becomes an empty string, so getPassword never returns null.
        this.password = password == null ? "" : password;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }
}
