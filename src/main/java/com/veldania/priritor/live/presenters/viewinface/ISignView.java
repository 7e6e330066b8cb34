package com.veldania.priritor.live.presenters.viewinface;

/**
 * Marker for a screen that shows the result of the live sign-in.
 */
public interface ISignView {
}
