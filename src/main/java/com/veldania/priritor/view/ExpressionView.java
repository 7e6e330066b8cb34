package com.veldania.priritor.view;

import com.veldania.priritor.im.emoji.Emoji;
import com.veldania.priritor.im.module.ExpressionBean;
import com.veldania.priritor.im.module.GifBean;

/**
 * The expression panel of an input box; its listener is told which emoji, expression or gif was
 * tapped.
 */
public class ExpressionView {

    public interface OnExpressionListener {
        void emojiItemClick(Emoji emoji);

        void expressionItemClick(ExpressionBean expression);

        void gifItemClick(GifBean gif);
    }
}
