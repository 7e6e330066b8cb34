package com.veldania.priritor.circle.model;

import java.io.Serializable;

/**
 * One IM group of a circle or a player, as the group list reply ("groupInfo") holds it.
 */
public class CircleIMGroup implements Serializable {

    private static final long serialVersionUID = 1L;
}
