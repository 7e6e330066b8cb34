package com.veldania.priritor.utils;
public class ImageUtil {
public static ImageUtil getInstance(){return null;}
public static void blurBitmap(){}
public static void getBitmapFromNet(){}
public static void getFileName(){}
public static void getRoundCornerRect(){}
public static void getSelfDir(){}
public static void getSmallBitmap(){}
public static void readPictureDegree(){}
public static void saveBitmapToFile(){}
public static void zoomImg(){}
}
