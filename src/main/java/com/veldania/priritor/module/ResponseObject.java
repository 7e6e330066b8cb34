package com.veldania.priritor.module;

/**
 * Base of the beans a reply body maps to.
 */
public class ResponseObject implements java.io.Serializable {

    private static final long serialVersionUID = 1L;


}
