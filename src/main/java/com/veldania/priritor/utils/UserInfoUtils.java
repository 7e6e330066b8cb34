package com.veldania.priritor.utils;
public class UserInfoUtils {
public static UserInfoUtils getInstance(){return null;}
public static void getActivity(){}
public static void jumpToFillUser(){}
}
