/*
 * Holds the items of one list page; getItems returns the list last set, or null before any.
 */
package com.ralnenor.assistchat.publicclass.bean.base;

import java.util.List;

/**
 * One page of a list.
 */
public class PageBean<T> {
    private List<T> items;

    public List<T> getItems() { return items; }

    public void setItems(List<T> items) { this.items = items; }
}
