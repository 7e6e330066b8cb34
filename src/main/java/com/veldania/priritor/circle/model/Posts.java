package com.veldania.priritor.circle.model;

import java.io.Serializable;

/**
 * The main post a follow (comment) dialog or a template page is opened on.
 */
public class Posts implements Serializable {

    private static final long serialVersionUID = 1L;
}
