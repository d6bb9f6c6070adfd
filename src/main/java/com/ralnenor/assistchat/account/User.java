package com.ralnenor.assistchat.account;

/**
 * A user as User/info and User/login return it. id is the numeric form of p_uid, set by the
 * caller before the user is cached.
 */
public class User {
    private long id;
    private String p_uid;
    private String nickname;
    private String birthday;
    private String sex;
    private String face;
    private String charm;
    private String currency;
    /** "1" an ordinary user, "2" a master. */
    private String master;

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public String getP_uid() { return p_uid; }

    public String getNickname() { return nickname; }

    public String getBirthday() { return birthday; }

    public String getSex() { return sex; }

    public String getFace() { return face; }

    public String getCharm() { return charm; }

    public String getCurrency() { return currency; }

    public String getMaster() { return master; }
}
