package com.veldania.priritor.utils;
public class ImJump2PriritorUtil {
public static ImJump2PriritorUtil getInstance(){return null;}
public static void IMAndWebJump(){}
public static void getGroupId(){}
public static void getGroupIdOnly(){}
}
