/*
 * Holds the id, nickname and figureurl_qq_1 a QQ login gives back, as plain string fields with
 * get/set pairs; nothing is checked, so each may be null or empty.
 */
package com.veldania.priritor.module;

/**
 * The QQ user a QQ login returned.
 */
public class QQUserInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String nickname;
    private String figureurl_qq_1;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getFigureurl_qq_1() { return figureurl_qq_1; }
    public void setFigureurl_qq_1(String figureurl_qq_1) { this.figureurl_qq_1 = figureurl_qq_1; }
}
