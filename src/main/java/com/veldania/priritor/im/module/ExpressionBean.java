package com.veldania.priritor.im.module;

import java.io.Serializable;

/**
 * One item of the expression panel (a picture expression).
 */
public class ExpressionBean implements Serializable {
}
