package com.veldania.priritor.live.emoji;

/**
 * One emoji of the table: its drawable, the drawable's name and the text code ("[...]") it stands for.
 */
public class Emoji {
    private int id;
    private String faceName;
    private String character;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFaceName() {
        return faceName;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }
}
