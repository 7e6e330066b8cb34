package com.veldania.priritor.live.presenters.viewinface;

/**
 * Marker for the view that shows the room's viewer list.
 */
public interface LiveMemberView {
}
