/*
 * Holds only an author name, with a getter and no setter.
 */
package com.ralnenor.assistchat.bean;

/**
 * A recommended entry.
 */
public class RecommendBean {
    private String author;

    public String getAuthor() { return author; }
}
