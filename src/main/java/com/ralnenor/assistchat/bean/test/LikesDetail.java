/*
 * Detail of one item with its comments. Only favorite has a setter, so it is the one field that
 * can change after loading.
 */
package com.ralnenor.assistchat.bean.test;

import com.ralnenor.assistchat.bean.test.comment.Comment;

import java.util.List;

/**
 * A post or topic as Pub/detail and Topic/detail return it.
 */
public class LikesDetail {
    private long id;
    private String title;
    private String body;
    private String href;
    private boolean favorite;
    /**
     * May be null. LikesDetailFragment checks for that before adding comment rows.
     */
    private List<Comment> comments;

    public long getId() { return id; }

    public String getTitle() { return title; }

    public String getBody() { return body; }

    public String getHref() { return href; }

    public boolean isFavorite() { return favorite; }

    public void setFavorite(boolean favorite) { this.favorite = favorite; }

    public List<Comment> getComments() { return comments; }
}
