package com.ralnenor.assistchat.bean.test.comment;

/**
 * A comment of a LikesDetail: its text and, from the server, its author's nickname.
 */
public class Comment {
    private String nickname;
    private String content;

    public String getNickname() { return nickname; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }
}
