package com.veldania.priritor.utils;
public class MyImageLoader {
public static MyImageLoader getInstance(){return null;}
public static Object bgOption;
public static Object circleLogo;
public static Object communityOptions;
public static Object companyOptions;
public static Object imageLoader;
public static Object options;
public static Object shangmaiLogo;
public static Object userReplyListOptions;
}
