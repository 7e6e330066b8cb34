package com.veldania.priritor.utils;
public class HomePagerSkipUtils {
public static HomePagerSkipUtils getInstance(){return null;}
public static void homeSkipTo(){}
public static void skip(){}
public static Object skip;
}
