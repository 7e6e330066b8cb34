/*
 * Formats a numeric string with grouping separators and no decimals.
 */
package com.priritor.special.utils;

import java.text.DecimalFormat;

public class NumberUtils {
    public static String addComma (String number)
    {
      return new DecimalFormat (",###")
        .format (Double.parseDouble (number));
    }

}
