package com.veldania.priritor.circle.adapter;

/**
 * State of the circle whose posts are listed, shared by the post list rows: the user's role in
 * the circle, whether the user is banned from talking (1), whether the circle is private, and who
 * may post (1: everyone, 2: only managers). The circle page sets them when its menu info arrives.
 */
public class CircleListAdapter {

    public static int role;
    public static int is_bantalk;
    public static boolean is_private;
    public static int postedRight;
}
