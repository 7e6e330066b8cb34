/*
 * Base class requiring every presenter to release its resources in onDestory.
 */
package com.veldania.priritor.live.presenters;

/**
 * presenter
 */

public abstract class Presenter {

    public abstract void onDestory();
}
