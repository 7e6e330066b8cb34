package com.zs.zssdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the sdk's database, whose four tables (sdkphone, sdkbase, sdkevent, sdkpage) SdkStorage
 * reads and writes, and where reports are sent. database stays null until open has run.
 */
public class SdkCore {

    public static final String SDK_TYPE = "android";
    public static final String SDK_VERSION = "1.0";
    /** Version of the record layout, sent as "ver" in every record. */
    public static final String DATA_VERSION = "1";

    private static final String DB_NAME = "zssdk.db";
    private static final int DB_VERSION = 1;

    private static final String PHONE_COLUMNS = "ver ai bd cpu md mf dp gv pd res sv im nb mc ni ssn nwt lat lng ar ip"
            + " ak av avc cl ui lt nt ls di dis dio dios pte ct tz os cty lgg pn sdkt sdkv";
    private static final String BASE_COLUMNS = "ver ak nwt ls di nt lat lng ip ut ui lt pte ar";
    private static final String EVENT_COLUMNS = "ver ak ls di nt ct cv ui lt pte";
    private static final String PAGE_COLUMNS = "ver ui ak ls di nt pn ps pt rf lt pte";

    public static SQLiteDatabase database;

    /** Where the reports go: the server setting of the app. */
    public static String getReportUrl() {
        return com.veldania.priritor.net.UrlConfig.getServer() + "zssdk/report";
    }

    /** Opens (and on first use creates) the database; later calls keep the open one. */
    public static synchronized void open(Context context) {
        if (database == null) {
            database = new Helper(context.getApplicationContext()).getWritableDatabase();
        }
    }

    private static String createTable(String table, String columns) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : columns.split(" ")) {
            sb.append(", ").append(column).append(" TEXT");
        }
        return sb.append(")").toString();
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createTable("sdkphone", PHONE_COLUMNS));
            db.execSQL(createTable("sdkbase", BASE_COLUMNS));
            db.execSQL(createTable("sdkevent", EVENT_COLUMNS));
            db.execSQL(createTable("sdkpage", PAGE_COLUMNS));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
