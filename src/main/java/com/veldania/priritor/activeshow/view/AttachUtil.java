package com.veldania.priritor.activeshow.view;

/**
 * Same checks as {@link com.veldania.priritor.view.AttachUtil} (whether a list is scrolled to its very
 * top, so a DragTopLayout may take over dragging); kept under this name for the community screens.
 */
public class AttachUtil extends com.veldania.priritor.view.AttachUtil {
}
