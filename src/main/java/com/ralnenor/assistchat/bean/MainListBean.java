package com.ralnenor.assistchat.bean;

/**
 * A list row as the server sends it: a post (id, face, nickname, sex, label, comment, pubpic,
 * createtime, zan, answer, dislike, likestatus, collect, title), a quotation (qid, quotation, scene,
 * keyword, first, next), a help row (id, comment, img, listen, wav) or a discussion label (label,
 * label_name, label_face, label_describe). Counts and flags are strings.
 */
public class MainListBean {
    private long id;
    private String face;
    private String nickname;
    private String sex;
    private String label;
    private String comment;
    private String pubpic;
    private String createtime;
    private String zan;
    private String answer;
    private String dislike;
    private String likestatus;
    private String collect;
    private String title;
    private String qid;
    private String quotation;
    private String scene;
    private String keyword;
    private String first;
    private String next;
    private String img;
    private String listen;
    private String wav;
    private String label_name;
    private String label_face;
    private String label_describe;

    public long getId() { return id; }

    public String getFace() { return face; }

    public String getNickname() { return nickname; }

    public String getSex() { return sex; }

    public String getLabel() { return label; }

    public String getComment() { return comment; }

    public String getPubpic() { return pubpic; }

    public String getCreatetime() { return createtime; }

    public String getZan() { return zan; }

    public void setZan(String zan) { this.zan = zan; }

    public String getAnswer() { return answer; }

    public String getDislike() { return dislike; }

    public String getLikestatus() { return likestatus; }

    public void setLikestatus(String likestatus) { this.likestatus = likestatus; }

    public String getCollect() { return collect; }

    public void setCollect(String collect) { this.collect = collect; }

    public String getTitle() { return title; }

    public String getQid() { return qid; }

    public String getQuotation() { return quotation; }

    public String getScene() { return scene; }

    public String getKeyword() { return keyword; }

    public String getFirst() { return first; }

    public String getNext() { return next; }

    public String getImg() { return img; }

    public String getListen() { return listen; }

    public String getWav() { return wav; }

    public String getLabel_name() { return label_name; }

    public String getLabel_face() { return label_face; }

    public String getLabel_describe() { return label_describe; }
}
