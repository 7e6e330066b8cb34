/*
 * Serializable type with no fields or methods, so its instances carry no data.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class RewordVeldaNiaBi implements Serializable {

}
