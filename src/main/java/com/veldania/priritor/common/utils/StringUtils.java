package com.veldania.priritor.common.utils;

/**
 * Same helpers as com.veldania.priritor.utils.StringUtils (one copy of the logic, reached under both names).
 */
public class StringUtils extends com.veldania.priritor.utils.StringUtils {
}
