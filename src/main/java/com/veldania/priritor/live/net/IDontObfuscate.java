package com.veldania.priritor.live.net;

/**
 * Marker for classes that gson maps by field name; their names must survive shrinking.
 */
public interface IDontObfuscate {
}
