/*
 * Persists a single UUID string, preferring a file "uuid.dat" in the app's external "config" files
 * directory and falling back to the SharedPreferences file "uuid" under SAVED_KEY. getLocalUUID
 * reads the file's first line and consults preferences only when that gives nothing. saveUUID
 * always tries the file write and also stores a preferences copy whenever its success flag ends
 * false.
 */
package com.priritor.platform.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * uuid 存储路径
 */
public class UUIDUtils {

    public static  final String SAVED_KEY = "SAVED_KEY";

    /**
     * 获取本地uuid
     */
    public static String getLocalUUID(Context context) {
        String originUUID = "";
        File mPath = context.getExternalFilesDir("config");
        // getExternalFilesDir returns null when external storage is unavailable, and then the file
        // step is skipped.
        if (mPath != null && mPath.exists()) {   // 读取SDCard
            File mFile = new File(mPath, "uuid.dat");
            try {
                BufferedReader bReader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(mFile)));
                // Only the first line is read. An empty file gives null, which the isEmpty check
                // below treats like a missing or unreadable file.
                originUUID = bReader.readLine();
                bReader.close();
            } catch (IOException e) {
                //ignore
            }
        }
        if (TextUtils.isEmpty(originUUID)) {  // 存储失败或者读取失败  从SharedPreference存储处读取
            SharedPreferences preferences = context.getSharedPreferences("uuid", Context
                    .MODE_PRIVATE);
            originUUID = preferences.getString(SAVED_KEY, "");
        }
        return originUUID;
    }

    /**
     * 保存uuid到sdcard 或者轻型存储处
     */
    public static void saveUUID(Context context,String saveUUID){
        File mPath = context.getExternalFilesDir("config");
        boolean saveSuccess = false;
        File uuidFile = new File(mPath,"uuid.dat");

        // saveSuccess becomes true only when mkdirs creates the directory here. If the directory
        // already exists, the flag stays false, so the preferences copy below is written even when
        // the file write succeeds.
        if (mPath != null && !mPath.exists()) {  // 目录不存在时新建
            saveSuccess = mPath.mkdirs();
        }

        if (saveSuccess) {  // 目录新建成功，重新创建文件
            // An existing file is deleted and recreated, and a false from createNewFile clears the
            // flag.
            if (uuidFile.exists()){
                try {
                    uuidFile.delete();
                    if(!uuidFile.createNewFile()){
                        saveSuccess = false;
                    }
                }catch (Exception e){
                    saveSuccess = false;
                }
            }else{
                try {
                    if(!uuidFile.createNewFile()){
                        saveSuccess = false;
                    }
                }catch (Exception e){
                    saveSuccess = false;
                }
            }
        }

        try {
            // The write is attempted whatever the flag says. FileOutputStream truncates any old
            // content, and an IOException, for example from a missing directory, clears the flag.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new
                    FileOutputStream(uuidFile)));
            writer.write(saveUUID);
            writer.close();
        } catch (IOException e) {
            saveSuccess = false;
        }

        if(!saveSuccess) {  // 未新建目录或写入失败时，同时保存到轻型存储
            SharedPreferences preferences = context.getSharedPreferences("uuid", Context
                    .MODE_PRIVATE);
            // apply() writes asynchronously. When the file was written, getLocalUUID still reads
            // the file first.
            preferences.edit().putString(SAVED_KEY,saveUUID).apply();
        }

    }

}
