package com.veldania.priritor.module;

/**
 * The user's points, as the points request answers them.
 */
public class MyPoints implements java.io.Serializable {

    private static final long serialVersionUID = 1L;


}
