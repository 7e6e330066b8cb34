package com.veldania.priritor.common.utils;

/**
 * Same helpers as com.veldania.priritor.utils.Utils (one copy of the logic).
 */
public class Utils extends com.veldania.priritor.utils.Utils {
}
