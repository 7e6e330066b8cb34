package com.priritor.special.views;

public class DialogUtils {
    public interface DialogOnClickListener {
    }
}
