package com.veldania.priritor.im.module;

import java.io.Serializable;

/**
 * One tab of the expression panel: an expression package, kept in the folder named fileName.
 */
public class ExpressionTab implements Serializable {

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
