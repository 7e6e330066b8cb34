/*
 * Finds the directory where HTML templates are kept, unpacks template zip archives into a
 * directory, and strips markup from HTML text. The two path helpers choose between the app's
 * internal files directory and a priritor/template folder on external storage, and differ only in
 * which they try first. The path overload of unZipTemplate opens the file and passes the stream to
 * the stream overload. Once past its argument checks, the stream overload writes each entry
 * beneath the target and closes the stream in a finally block. delHTMLTag works on strings alone
 * and shares no state with the rest.
 */
package com.veldania.priritor.activeshow.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.veldania.priritor.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class TemplateUtils {
    public static final String TAG = "TemplateUtils";

    public static final String DEFAULT_TEMPLATE_ZIP_NAME = "detail_content_2.zip";
    
    public static final String DEFAULT_PRIRITOR_TEMPLATE_ZIP_NAME = "priritor_detail_content_2.zip";

    public static final String TEMPLATE_SRP = "srp.html";
    public static final String TEMPLATE_GCTV = "dynamic.html";
    public static final String TEMPLATE_TOPIC = "topic.html";
    public static final String TEMPLATE_INTEREST = "interest.html";
    /**
     * 默认的模板版本
     */
    public static final String TEMPLATE_DEFAULT = "detail_content_2"; // 默认的模板版本

    public static final String MODULE_TEMPLATE_NAME = "template.html";

    /**
     * 获取模板 所在路径
     */
    public static String getTemplatePath(Context context) {
        String path = null;
        // A non-null context always wins, giving <filesDir>/template; external storage is looked
        // at only when no context is given.
        if (context != null) {
            return context.getFilesDir().getPath() + File.separator + "template";
        } // sd card 是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // External storage is used when it is mounted, or when it is built in (not removable) even
        // if not reported mounted; otherwise the method returns null.
        if (sdCardExist || !Environment.isExternalStorageRemovable()) {
            // sd存在
            return Environment.getExternalStorageDirectory() + File.separator + "priritor"+File.separator + "template";
        }
        return path;
    }

    public static String getTemplateTestPath(Context context) {
        String path = null;
        // sd card 是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // This is the reverse of getTemplatePath: external storage comes first, the context's
        // files directory is the fallback, and null is returned when neither applies.
        if (sdCardExist || !Environment.isExternalStorageRemovable()) {
            // sd存在
             return Environment.getExternalStorageDirectory() + File.separator + "priritor"+File.separator + "template";
        }
        if (context != null) {
            return context.getFilesDir().getPath() + File.separator + "template";
        }
        return path;
    }

    public static void writeHtmlToSD(String html, String filepath) {
    }

    /**
     * 解压模板
     * 
     * @param is
     * @param targetPath 目标目录
     */
    public static void unZipTemplate(InputStream is, String targetPath) {
        if (is == null) {
            return;
        }
        Log.d("Template", "start unzip template");
        if (StringUtils.isEmpty(targetPath)) {
            return;
        }
        // A trailing separator lets entry names be appended directly, e.g. "/x/template" plus
        // "css/a.css" becomes "/x/template/css/a.css".
        if (!targetPath.endsWith(File.separator)) {
            targetPath = targetPath + File.separator;
        }
        int BUFFER = 4096;// 这里缓冲区我们使用4KB，
        String strEntry; // 保存每个zip的条目名称
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry entry; // 每个zip条目的实例
            while ((entry = zis.getNextEntry()) != null) {
                int count;
                byte data[] = new byte[BUFFER];
                strEntry = entry.getName();
                // Entries whose names contain "../" are logged and skipped without writing
                // anything, and the loop goes on to the next entry.
                if (strEntry.contains("../")) {// 过滤绕过目录
                    Log.d(TAG, "path 穿越");
                    continue;
                }
                File entryFile = new File(targetPath + strEntry);
                if (entry.isDirectory()) {
                    entryFile.mkdirs();
                } else {
                    // 如果指定文件的目录不存在,则创建之.
                    File targetDirectory = new File(entryFile.getParent());
                    if (!targetDirectory.exists()) {
                        targetDirectory.mkdirs();
                    }
                    FileOutputStream fos = new FileOutputStream(entryFile);
                    try {
                        // read returns -1 at the end of the current entry, so each pass of this
                        // loop copies exactly one entry's bytes.
                        while ((count = zis.read(data)) > 0) {
                            fos.write(data, 0, count);
                        }
                    } finally {
                        // Closing in finally releases the file if a write fails; the IOException
                        // then reaches the outer catch, which ends extraction and leaves earlier
                        // entries on disk.
                        fos.close();
                    }
                }
                zis.closeEntry();
            }
        } catch (IOException e) {
            Log.d("Template", "unzip template failed");
            e.printStackTrace();
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解压模板
     * 
     * @param zipPath 模板zip 路径
     * @param targetPath 目标目录
     */
    public static void unZipTemplate(String zipPath, String targetPath) {
        try {
            // If the zip file is missing, only the stack trace is printed; nothing is extracted
            // and the caller gets no signal.
            unZipTemplate(new FileInputStream(zipPath), targetPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 删除Html标签
     */
    public static String delHTMLTag(String htmlStr) {
        // Script and style blocks are removed first, contents included, because the generic tag
        // pattern would strip only their tags and leave the code behind as text. Lazy quantifiers
        // keep each match to a single block. Example: "<p>Hi<script>x()</script></p> " gives "Hi"
        // after trimming.
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
        String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
        Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll(""); // 过滤script标签
        Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll(""); // 过滤style标签
        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll(""); // 过滤html标签
        return htmlStr.trim(); // 返回文本字符串
    }

}
