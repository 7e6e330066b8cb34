package com.veldania.priritor.live.presenters.viewinface;

/**
 * Marker for the room members dialog.
 */
public interface MembersDialogView {
}
