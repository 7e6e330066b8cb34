package com.veldania.priritor.im.render;

import android.view.View;

/**
 * One row type of a {@link BaseTypeAdapter}. The adapter creates a render per row view: it gives
 * it the message manager, takes its view, wires its events once, and binds data on every call.
 */
public interface ItemTypeRender {

    View getConvertView();

    void fitEvents();

    void fitDatas(int position);

    void setMesssageManager(MessageManager msgManager);
}
