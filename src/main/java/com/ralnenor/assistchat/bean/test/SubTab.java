package com.ralnenor.assistchat.bean.test;

/**
 * A tab of a list screen, handed to its adapter.
 */
public class SubTab {
}
