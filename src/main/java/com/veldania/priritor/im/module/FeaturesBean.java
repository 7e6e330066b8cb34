package com.veldania.priritor.im.module;

/**
 * One entry of the chat's features panel: its icon, its label and the label's colour (resource ids).
 */
public class FeaturesBean {

    private int featuresIcon;
    private int featuresText;
    private int textColor;

    public FeaturesBean(int featuresIcon, int featuresText, int textColor) {
        this.featuresIcon = featuresIcon;
        this.featuresText = featuresText;
        this.textColor = textColor;
    }

    public int getFeaturesIcon() {
        return featuresIcon;
    }

    public int getFeaturesText() {
        return featuresText;
    }

    public int getTextColor() {
        return textColor;
    }
}
