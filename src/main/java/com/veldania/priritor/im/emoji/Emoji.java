package com.veldania.priritor.im.emoji;

/**
 * One emoji of the chat and comment panels: its drawable, the drawable's name and the text code
 * ("[...]") it stands for. The same as the live rooms' emoji.
 */
public class Emoji extends com.veldania.priritor.live.emoji.Emoji {
}
