/*
 * Static setup for the SDK, which must run before the other parts are used. init stores context,
 * id, key and platform in public static fields. It then initialises RequestManager, ConnectUrl,
 * the image loader and AppData, and reports an app-open event. destoryApp reports the close event,
 * and createImage builds a separate disk image cache from the constants here. getJuliInstance
 * throws until init has run.
 */
package com.veldania.juli.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.veldania.juli.manager.ImageCacheManager;
import com.veldania.juli.manager.RequestManager;
import com.veldania.juli.request.ConnectUrl;
import com.veldania.juli.request.report.AppData;

public class JuliInit {

  
    private static JuliInit appInit;

    /**
     * 10 MB, that is 10485760 bytes, for the ImageCacheManager disk cache. It is separate from the
     * 50 MB image-loader cache.
     */
    private static int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 10;
    private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    private static int DISK_IMAGECACHE_QUALITY = 100;
    public static String appId;
    public static String secrect;
    public static Context context;
    public static int platform;
    /**
     * The constructor stores the static fields before the other initialisers run. Calling init
     * again replaces the instance, overwrites the fields and reports another open event.
     */
    public static void init(Context context,String id,String  key,int platform){
        appInit = new JuliInit(context, id,key, platform);
        RequestManager.init(context);
        ConnectUrl.init(context);
        initImageLoader(context);
        AppData.init(context);
        AppData.getInstance().setOpenAppData();
        
        
    }
    
    private JuliInit(Context context,String id, String key,int platform) {
        if(!TextUtils.isEmpty(id)) {
            TextUtils.isEmpty(key);
        }
        JuliInit.context=context;
        JuliInit.appId=id;
        JuliInit.secrect=key;
        JuliInit.platform=platform;
    }
      
     
    /**
     * Throws IllegalStateException until init has created the instance.
     */
    public static JuliInit getJuliInstance() {
        if (appInit == null) {
            throw new IllegalStateException("JuliInit Not initialized");
        }
        return appInit;
    }
    

    /**
     * Runs loader threads at priority 3 (NORM_PRIORITY minus 2) with a 50 MB disk cache and MD5
     * file names. LIFO order loads the newest request first, and only one size of each image is
     * kept in memory.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
        		context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }




    /**
     * Depends on AppData having been initialised by init.
     */
    public static void destoryApp() {
        AppData.getInstance().setCloseAppData();
        
       
    }


    /**
     * Needs init first, because it reads the static context. It passes the APK path from
     * getPackageCodePath as the second argument.
     */
    public static void createImage() {
       ImageCacheManager.getInstance().init(context,
                context.getPackageCodePath(), DISK_IMAGECACHE_SIZE,
                DISK_IMAGECACHE_COMPRESS_FORMAT, DISK_IMAGECACHE_QUALITY,
                ImageCacheManager.CacheType.DISK);

    }
    
}
