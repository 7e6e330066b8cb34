/*
 * Writes four kinds of record objects into the SQLite tables sdkphone, sdkbase, sdkevent and
 * sdkpage, reads up to ten rows of a table back as objects, and trims tables by row id. Every
 * method works through the shared static SdkCore.database. Each public method except clearTable
 * does nothing, or returns null, while that field is null, so it must be set before any call has
 * an effect. The trimming methods take the id of the first row the cursor returns and delete
 * either that row alone or every row whose id is below it plus ten, the same count the query
 * methods stop at. When a table is found empty, its AUTOINCREMENT counter is reset through
 * sqlite_sequence so ids start again at 1.
 */
package com.zs.zssdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zs.zssdk.SdkData.BaseData;
import com.zs.zssdk.SdkData.EventData;
import com.zs.zssdk.SdkData.PageData;
import com.zs.zssdk.SdkData.PhoneInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no state of its own: every method reads the static SdkCore.database, so any two instances
 * act on the same tables and can be used interchangeably.
 */
public class SdkStorage {
    /**
     * Copies each getter of the phone record into the column of the same name and adds one row to
     * sdkphone. No id value is put, so the database assigns it, and the delete methods below rely
     * on those assigned ids to find the first row.
     */
    public void insertPhoneInfo(PhoneInfo phoneinfo) {
        if (SdkCore.database != null) {
            ContentValues values = new ContentValues();
            values.put("ver", phoneinfo.getVer());
            values.put("ai", phoneinfo.getAi());
            values.put("bd", phoneinfo.getBd());
            values.put("cpu", phoneinfo.getCpu());
            values.put("md", phoneinfo.getMd());
            values.put("mf", phoneinfo.getMf());
            values.put("dp", phoneinfo.getDp());
            values.put("gv", phoneinfo.getGv());
            values.put("pd", phoneinfo.getPd());
            values.put("res", phoneinfo.getRes());
            values.put("sv", phoneinfo.getSv());
            values.put("im", phoneinfo.getIm());
            values.put("nb", phoneinfo.getNb());
            values.put("mc", phoneinfo.getMc());
            values.put("ni", phoneinfo.getNi());
            values.put("ssn", phoneinfo.getSsn());
            values.put("nwt", phoneinfo.getNwt());
            values.put("lat", phoneinfo.getLat());
            values.put("lng", phoneinfo.getLng());
            values.put("ar", phoneinfo.getAr());
            values.put("ip", phoneinfo.getIp());
            values.put("ak", phoneinfo.getAk());
            values.put("av", phoneinfo.getAv());
            values.put("avc", phoneinfo.getAvc());
            values.put("cl", phoneinfo.getCl());
            values.put("ui", phoneinfo.getUi());
            values.put("lt", phoneinfo.getLt());
            values.put("nt", phoneinfo.getNt());
            values.put("ls", phoneinfo.getLs());
            values.put("di", phoneinfo.getDi());
            values.put("dis", phoneinfo.getDis());
            values.put("dio", phoneinfo.getDio());
            values.put("dios", phoneinfo.getDios());
            values.put("pte", phoneinfo.getPte());
            values.put("ct", phoneinfo.getCt());
            values.put("tz", phoneinfo.getTz());
            values.put("os", phoneinfo.getOs());
            values.put("cty", phoneinfo.getCty());
            values.put("lgg", phoneinfo.getLgg());
            values.put("pn", phoneinfo.getPn());
            values.put("sdkt", phoneinfo.getSdkt());
            values.put("sdkv", phoneinfo.getSdkv());
            // insert returns the new row id, or -1 when the row could not be written, instead of
            // throwing; that value is not used here.
            SdkCore.database.insert("sdkphone", null, values);
        }
    }

    /**
     * Stores one base record as a new sdkbase row, each value under the column of the same name,
     * with the id again left to the database.
     */
    public void insertBaseInfo(BaseData baseinfo) {
        if (SdkCore.database != null) {
            ContentValues values = new ContentValues();
            values.put("ver", baseinfo.getVer());
            values.put("ak", baseinfo.getAk());
            values.put("nwt", baseinfo.getNwt());
            values.put("ls", baseinfo.getLs());
            values.put("di", baseinfo.getDi());
            values.put("nt", baseinfo.getNt());
            values.put("lat", baseinfo.getLat());
            values.put("lng", baseinfo.getLng());
            values.put("ip", baseinfo.getIp());
            values.put("ut", baseinfo.getUt());
            values.put("ui", baseinfo.getUi());
            values.put("lt", baseinfo.getLt());
            values.put("pte", baseinfo.getPte());
            values.put("ar", baseinfo.getAr());
            SdkCore.database.insert("sdkbase", null, values);
        }
    }

    /**
     * Stores one event record as a new sdkevent row in the same way, with no id supplied.
     */
    public void insertEventInfo(EventData eventinfo) {
        if (SdkCore.database != null) {
            ContentValues values = new ContentValues();
            values.put("ver", eventinfo.getVer());
            values.put("ak", eventinfo.getAk());
            values.put("ls", eventinfo.getLs());
            values.put("di", eventinfo.getDi());
            values.put("nt", eventinfo.getNt());
            values.put("ct", eventinfo.getCt());
            values.put("cv", eventinfo.getCv());
            values.put("ui", eventinfo.getUi());
            values.put("lt", eventinfo.getLt());
            values.put("pte", eventinfo.getPte());
            SdkCore.database.insert("sdkevent", null, values);
        }
    }

    /**
     * Stores one page record as a new sdkpage row in the same way, with no id supplied.
     */
    public void insertPageInfo(PageData pageinfo) {
        if (SdkCore.database != null) {
            ContentValues values = new ContentValues();
            values.put("ver", pageinfo.getVer());
            values.put("ui", pageinfo.getUi());
            values.put("ak", pageinfo.getAk());
            values.put("ls", pageinfo.getLs());
            values.put("di", pageinfo.getDi());
            values.put("nt", pageinfo.getNt());
            values.put("pn", pageinfo.getPn());
            values.put("ps", pageinfo.getPs());
            values.put("pt", pageinfo.getPt());
            values.put("rf", pageinfo.getRf());
            values.put("lt", pageinfo.getLt());
            values.put("pte", pageinfo.getPte());
            SdkCore.database.insert("sdkpage", null, values);
        }
    }


    /**
     * Returns at most the first ten rows of sdkbase as BaseData objects, in the order the cursor
     * yields them. The result is null, not an empty list, both when SdkCore.database is null and
     * when the table has no rows, so callers must check for null. Example: with 25 stored rows the
     * list holds 10; with 3 rows it holds 3.
     */
    public List<BaseData> queryBaseInfos() {
        List<BaseData> baseinfos = null;
        if (SdkCore.database != null) {
            Cursor cursor = SdkCore.database.rawQuery("select * from sdkbase", null);
            if (cursor.getCount() > 0) {
                baseinfos = new ArrayList<BaseData>();
                int count = 0;
                while (cursor.moveToNext()) {
                    // Once ten objects are built, the next row sends the loop to break, so at most
                    // ten rows are read and any remaining rows stay in the table untouched.
                    if (count < 10) {
                        BaseData baseinfo = new BaseData();
                        // Each getColumnIndex must find its column: for a missing name it returns
                        // -1 and getString then throws, so a column rename has to change these
                        // lookups and the matching insert together.
                        baseinfo.setVer(cursor.getString(cursor.getColumnIndex("ver")));
                        baseinfo.setAk(cursor.getString(cursor.getColumnIndex("ak")));
                        baseinfo.setNwt(cursor.getString(cursor.getColumnIndex("nwt")));
                        baseinfo.setLs(cursor.getString(cursor.getColumnIndex("ls")));
                        baseinfo.setDi(cursor.getString(cursor.getColumnIndex("di")));
                        baseinfo.setNt(cursor.getString(cursor.getColumnIndex("nt")));
                        baseinfo.setLat(cursor.getString(cursor.getColumnIndex("lat")));
                        baseinfo.setLng(cursor.getString(cursor.getColumnIndex("lng")));
                        baseinfo.setIp(cursor.getString(cursor.getColumnIndex("ip")));
                        baseinfo.setUt(cursor.getString(cursor.getColumnIndex("ut")));
                        baseinfo.setUi(cursor.getString(cursor.getColumnIndex("ui")));
                        baseinfo.setLt(cursor.getString(cursor.getColumnIndex("lt")));
                        baseinfo.setAr(cursor.getString(cursor.getColumnIndex("ar")));
                        baseinfos.add(baseinfo);
                        count++;
                    } else {
                        break;
                    }
                }
            }
            // Closed on both paths, including the empty-table case where no list was created.
            cursor.close();
        }
        return baseinfos;
    }

    /**
     * Same shape as queryBaseInfos for sdkevent: up to ten EventData objects, or null when the
     * database is unset or the table is empty.
     */
    public List<EventData> queryEventInfos() {
        List<EventData> eventinfos = null;
        if (SdkCore.database != null) {
            Cursor cursor = SdkCore.database.rawQuery("select * from sdkevent", null);
            if (cursor.getCount() > 0) {
                eventinfos = new ArrayList<EventData>();
                int count = 0;
                while (cursor.moveToNext()) {
                    if (count < 10) {
                        EventData eventinfo = new EventData();
                        eventinfo.setVer(cursor.getString(cursor.getColumnIndex("ver")));
                        eventinfo.setAk(cursor.getString(cursor.getColumnIndex("ak")));
                        eventinfo.setLs(cursor.getString(cursor.getColumnIndex("ls")));
                        eventinfo.setDi(cursor.getString(cursor.getColumnIndex("di")));
                        eventinfo.setNt(cursor.getString(cursor.getColumnIndex("nt")));
                        eventinfo.setCt(cursor.getString(cursor.getColumnIndex("ct")));
                        eventinfo.setCv(cursor.getString(cursor.getColumnIndex("cv")));
                        eventinfo.setUi(cursor.getString(cursor.getColumnIndex("ui")));
                        eventinfo.setLt(cursor.getString(cursor.getColumnIndex("lt")));
                        eventinfos.add(eventinfo);
                        count++;
                    } else {
                        break;
                    }
                }
            }
            cursor.close();
        }
        return eventinfos;
    }

    /**
     * Same shape for sdkpage: up to ten PageData objects, or null when the database is unset or
     * the table is empty.
     */
    public List<PageData> queryPageInfos() {
        List<PageData> pageinfos = null;
        if (SdkCore.database != null) {
            Cursor cursor = SdkCore.database.rawQuery("select * from sdkpage", null);
            if (cursor.getCount() > 0) {
                pageinfos = new ArrayList<PageData>();
                int count = 0;
                while (cursor.moveToNext()) {
                    if (count < 10) {
                        PageData pageinfo = new PageData();
                        pageinfo.setVer(cursor.getString(cursor.getColumnIndex("ver")));
                        pageinfo.setUi(cursor.getString(cursor.getColumnIndex("ui")));
                        pageinfo.setAk(cursor.getString(cursor.getColumnIndex("ak")));
                        pageinfo.setLs(cursor.getString(cursor.getColumnIndex("ls")));
                        pageinfo.setDi(cursor.getString(cursor.getColumnIndex("di")));
                        pageinfo.setNt(cursor.getString(cursor.getColumnIndex("nt")));
                        pageinfo.setPn(cursor.getString(cursor.getColumnIndex("pn")));
                        pageinfo.setPs(cursor.getString(cursor.getColumnIndex("ps")));
                        pageinfo.setPt(cursor.getString(cursor.getColumnIndex("pt")));
                        pageinfo.setRf(cursor.getString(cursor.getColumnIndex("rf")));
                        pageinfo.setLt(cursor.getString(cursor.getColumnIndex("lt")));
                        pageinfos.add(pageinfo);
                        count++;
                    } else {
                        break;
                    }
                }
            }
            cursor.close();
        }
        return pageinfos;
    }

    /**
     * Same shape for sdkphone, the widest record. Every column is read through getString, so a
     * numeric column comes back as its text form.
     */
    public List<PhoneInfo> queryPhoneInfos() {
        List<PhoneInfo> phoneinfos = null;
        if (SdkCore.database != null) {
            Cursor cursor = SdkCore.database.rawQuery("select * from sdkphone", null);
            if (cursor.getCount() > 0) {
                phoneinfos = new ArrayList<PhoneInfo>();
                int count = 0;
                while (cursor.moveToNext()) {
                    if (count < 10) {
                        PhoneInfo info = new PhoneInfo();
                        info.setVer(cursor.getString(cursor.getColumnIndex("ver")));
                        info.setAi(cursor.getString(cursor.getColumnIndex("ai")));
                        info.setBd(cursor.getString(cursor.getColumnIndex("bd")));
                        info.setCpu(cursor.getString(cursor.getColumnIndex("cpu")));
                        info.setMd(cursor.getString(cursor.getColumnIndex("md")));
                        info.setMf(cursor.getString(cursor.getColumnIndex("mf")));
                        info.setDp(cursor.getString(cursor.getColumnIndex("dp")));
                        info.setGv(cursor.getString(cursor.getColumnIndex("gv")));
                        info.setPd(cursor.getString(cursor.getColumnIndex("pd")));
                        info.setRes(cursor.getString(cursor.getColumnIndex("res")));
                        info.setIm(cursor.getString(cursor.getColumnIndex("im")));
                        info.setNb(cursor.getString(cursor.getColumnIndex("nb")));
                        info.setMc(cursor.getString(cursor.getColumnIndex("mc")));
                        info.setNi(cursor.getString(cursor.getColumnIndex("ni")));
                        info.setSsn(cursor.getString(cursor.getColumnIndex("ssn")));
                        info.setNwt(cursor.getString(cursor.getColumnIndex("nwt")));
                        info.setLat(cursor.getString(cursor.getColumnIndex("lat")));
                        info.setLng(cursor.getString(cursor.getColumnIndex("lng")));
                        info.setIp(cursor.getString(cursor.getColumnIndex("ip")));
                        info.setAk(cursor.getString(cursor.getColumnIndex("ak")));
                        info.setAv(cursor.getString(cursor.getColumnIndex("av")));
                        info.setAvc(cursor.getString(cursor.getColumnIndex("avc")));
                        info.setCl(cursor.getString(cursor.getColumnIndex("cl")));
                        info.setUi(cursor.getString(cursor.getColumnIndex("ui")));
                        info.setLt(cursor.getString(cursor.getColumnIndex("lt")));
                        info.setNt(cursor.getString(cursor.getColumnIndex("nt")));
                        info.setLs(cursor.getString(cursor.getColumnIndex("ls")));
                        info.setDi(cursor.getString(cursor.getColumnIndex("di")));
                        info.setDis(cursor.getString(cursor.getColumnIndex("dis")));
                        info.setDio(cursor.getString(cursor.getColumnIndex("dio")));
                        info.setDios(cursor.getString(cursor.getColumnIndex("dios")));
                        info.setCt(cursor.getString(cursor.getColumnIndex("ct")));
                        info.setAr(cursor.getString(cursor.getColumnIndex("ar")));
                        info.setSv(cursor.getString(cursor.getColumnIndex("sv")));
                        info.setTz(cursor.getString(cursor.getColumnIndex("tz")));
                        info.setOs(cursor.getString(cursor.getColumnIndex("os")));
                        info.setCty(cursor.getString(cursor.getColumnIndex("cty")));
                        info.setLgg(cursor.getString(cursor.getColumnIndex("lgg")));
                        info.setPn(cursor.getString(cursor.getColumnIndex("pn")));
                        info.setSdkt(cursor.getString(cursor.getColumnIndex("sdkt")));
                        info.setSdkv(cursor.getString(cursor.getColumnIndex("sdkv")));
                        phoneinfos.add(info);
                        count++;
                    } else {
                        break;
                    }
                }
            }
            cursor.close();
        }
        return phoneinfos;
    }

    // 删除最旧的一条手机信息
    public void deleteFirstPhoneInfo() {
        // Reads the table only to learn its first row; when rows exist, that single row is
        // deleted, so each call removes one row. Example: with ids 4, 5 and 6 stored, row 4 goes
        // and rows 5 and 6 stay.
        if (SdkCore.database != null) {
            Cursor cursor = SdkCore.database.rawQuery("select * from sdkphone", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The id is parsed from the column's text, so it must hold an integer; a null id
                // makes Integer.valueOf throw NumberFormatException before anything is deleted.
                int id = Integer.valueOf(cursor.getString(cursor.getColumnIndex("id")));
                SdkCore.database.delete("sdkphone", "id = ?", new String[]{String.valueOf(id)});
            } else {
                // Reached only when the table has no rows, so the DELETE inside clearTable removes
                // nothing. The part that matters is the sequence reset, which makes the next
                // inserted row get id 1 instead of continuing from the highest id used before.
                clearTable(SdkCore.database, "sdkphone");
            }
            cursor.close();
        }
    }

    // 删除 id 小于首条 id + 10 的手机信息
    public void deleteOldPhoneInfos() {
        // Trims a batch by id range starting at the first row. Example: first id 7 gives a bound
        // of 17, so ids 7 to 16 are deleted. When ids run without gaps and at least ten rows
        // exist, that is ten rows. With gaps, fewer rows fall in the range: ids 1, 3, 5 and so on
        // lose only 1, 3, 5, 7 and 9.
        if (SdkCore.database != null) {
            Cursor cursor = SdkCore.database.rawQuery("select * from sdkphone", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int id = Integer.valueOf(cursor.getString(cursor.getColumnIndex("id")));
                SdkCore.database.delete("sdkphone", "id < ?", new String[]{String.valueOf(id + 10)});
            } else {
                // As in the one-row delete, this branch runs on an empty table, so it serves to
                // restart the id counter at 1.
                clearTable(SdkCore.database, "sdkphone");
            }
            cursor.close();
        }
    }

    // 删除 id 小于首条 id + 10 的基础信息
    public void deleteOldBaseInfos() {
        // Same range trim for sdkbase. Example: first id 1 deletes ids 1 through 10, and a row
        // with id 11 stays.
        if (SdkCore.database != null) {
            Cursor cursor = SdkCore.database.rawQuery("select * from sdkbase", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int id = Integer.valueOf(cursor.getString(cursor.getColumnIndex("id")));
                SdkCore.database.delete("sdkbase", "id < ?", new String[]{String.valueOf(id + 10)});
            } else {
                clearTable(SdkCore.database, "sdkbase");
            }
            cursor.close();
        }
    }

    // 删除最旧的一条页面信息
    public void deleteFirstPageInfo() {
        // One-row trim for sdkpage: deletes only the row whose id matches the first row the cursor
        // returns.
        if (SdkCore.database != null) {
            Cursor cursor = SdkCore.database.rawQuery("select * from sdkpage", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int id = Integer.valueOf(cursor.getString(cursor.getColumnIndex("id")));
                SdkCore.database.delete("sdkpage", "id = ?", new String[]{String.valueOf(id)});
            } else {
                clearTable(SdkCore.database, "sdkpage");
            }
            cursor.close();
        }
    }

    // 删除 id 小于首条 id + 10 的页面信息
    public void deleteOldPageInfos() {
        // Range trim for sdkpage: every row with an id below the first id plus ten is deleted, and
        // an empty table gets its counter reset.
        if (SdkCore.database != null) {
            Cursor cursor = SdkCore.database.rawQuery("select * from sdkpage", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int id = Integer.valueOf(cursor.getString(cursor.getColumnIndex("id")));
                SdkCore.database.delete("sdkpage", "id < ?", new String[]{String.valueOf(id + 10)});
            } else {
                clearTable(SdkCore.database, "sdkpage");
            }
            cursor.close();
        }
    }

    // 删除最旧的一条事件信息
    public void deleteFirstEventInfo() {
        // One-row trim for sdkevent, following the same steps as deleteFirstPhoneInfo.
        if (SdkCore.database != null) {
            Cursor cursor = SdkCore.database.rawQuery("select * from sdkevent", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int id = Integer.valueOf(cursor.getString(cursor.getColumnIndex("id")));
                SdkCore.database.delete("sdkevent", "id = ?", new String[]{String.valueOf(id)});
            } else {
                clearTable(SdkCore.database, "sdkevent");
            }
            cursor.close();
        }
    }

    // 删除 id 小于首条 id + 10 的事件信息
    public void deleteOldEventInfos() {
        // Range trim for sdkevent. Example: first id 31 deletes ids 31 to 40 and keeps 41 onward.
        if (SdkCore.database != null) {
            Cursor cursor = SdkCore.database.rawQuery("select * from sdkevent", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int id = Integer.valueOf(cursor.getString(cursor.getColumnIndex("id")));
                SdkCore.database.delete("sdkevent", "id < ?", new String[]{String.valueOf(id + 10)});
            } else {
                clearTable(SdkCore.database, "sdkevent");
            }
            cursor.close();
        }
    }

    // 清空表格
    public void clearTable(SQLiteDatabase database, String tableName) {
        // Unlike the other public methods, this one does not check for null, so the caller must
        // pass an open database. tableName is joined directly into the SQL text, so it must be a
        // plain table name like the four used above. The rows are removed first and the sequence
        // is reset afterwards.
        database.execSQL("DELETE FROM " + tableName + ";");
        resetSequence(database, tableName);
    }

    // 重置表的自增序列
    private void resetSequence(SQLiteDatabase database, String tableName) {
        // sqlite_sequence holds the highest AUTOINCREMENT id issued for each table. Setting seq to
        // 0 makes the next insert into that table receive id 1. If the table has no entry there,
        // the update matches nothing and ids carry on unchanged.
        String updateSequenceSQL = "update sqlite_sequence set seq=0 where name=?";
        // Here the name goes in as a bound argument rather than being joined into the text, so it
        // is matched as a value against the name column.
        database.execSQL(updateSequenceSQL, new Object[]{tableName});
    }
}
