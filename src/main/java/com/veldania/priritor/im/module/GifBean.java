package com.veldania.priritor.im.module;

import java.io.Serializable;

/**
 * One item of the expression panel (an animated picture).
 */
public class GifBean implements Serializable {
}
