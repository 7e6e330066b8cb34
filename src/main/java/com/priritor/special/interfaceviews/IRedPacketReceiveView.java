package com.priritor.special.interfaceviews;

/**
 * Receives the result of checking a red packet's state before opening it.
 */
public interface IRedPacketReceiveView {

    void checkStateSuccess(int code, String message);

    void checkStateFail(int code);
}
