package com.ralnenor.assistchat.publicclass.img;

/**
 * Holder for the image helpers of SimpleDraweeView rows; RecommendApapterNew keeps one per
 * adapter and calls nothing on it yet.
 */
public class SimpleDraweeViewUitl {
}
