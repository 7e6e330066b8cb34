/*
 * Formats a millisecond timestamp as text using a date pattern that the caller supplies.
 */
package com.veldania.priritor.log;

import java.text.SimpleDateFormat;

public class DataProcess {


    public static String millisToStringDate(long timestamp,String format) {
      return new SimpleDateFormat(format).format(timestamp);
    }

}
