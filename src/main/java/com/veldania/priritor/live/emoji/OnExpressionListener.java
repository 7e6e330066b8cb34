package com.veldania.priritor.live.emoji;

/**
 * Told which emoji (or the delete key) of the panel was tapped.
 */
public interface OnExpressionListener {
    void emojiItemClick(Emoji emoji);
}
