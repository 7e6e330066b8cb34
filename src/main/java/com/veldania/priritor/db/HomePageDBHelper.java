package com.veldania.priritor.db;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.db.homepage.DaoMaster;
import com.veldania.priritor.db.homepage.DaoSession;
import com.veldania.priritor.db.homepage.HomeList;
import com.veldania.priritor.db.homepage.HomeListDao;
import com.veldania.priritor.db.homepage.UserHomeList;
import com.veldania.priritor.db.homepage.UserHomeListDao;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListDeserializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The home page cache: the rows of each home list (as JSON) and which of them each user has read.
 */
public class HomePageDBHelper {

    private static final String DB_NAME = "homepage.db";

    private static HomePageDBHelper sInstance;

    private final DaoSession mSession;
    private final Gson mGson = new GsonBuilder()
            .registerTypeAdapter(BaseListData.class, new ListDeserializer()).create();

    private HomePageDBHelper(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        mSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    public static synchronized HomePageDBHelper getInstance() {
        if (sInstance == null) {
            sInstance = new HomePageDBHelper(MainApplication.getInstance());
        }
        return sInstance;
    }

    /** Stores the rows for the user, replacing rows of the same id. */
    public synchronized void addData(String userId, List<HomeList> lists) {
        for (HomeList list : lists) {
            list.setUserId(userId);
        }
        mSession.getHomeListDao().insertOrReplaceInTx(lists);
    }

    /**
     * Up to pageSize cached rows of one list of the user whose data id is below lastId, newest first.
     */
    public synchronized List<BaseListData> getData(String userId, String category, String listId, String lastId,
                                                   int pageSize) {
        List<HomeList> rows = mSession.getHomeListDao().queryRaw(
                "WHERE " + HomeListDao.Properties.UserId.columnName + " = ? AND "
                        + HomeListDao.Properties.Category.columnName + " = ? AND "
                        + HomeListDao.Properties.ListId.columnName + " = ? AND CAST("
                        + HomeListDao.Properties.DataId.columnName + " AS INTEGER) < CAST(? AS INTEGER) ORDER BY CAST("
                        + HomeListDao.Properties.DataId.columnName + " AS INTEGER) DESC LIMIT CAST(? AS INTEGER)",
                userId, category, listId, lastId, String.valueOf(pageSize));
        List<BaseListData> datas = new ArrayList<BaseListData>(rows.size());
        for (HomeList row : rows) {
            BaseListData data = mGson.fromJson(row.getJson(), BaseListData.class);
            if (data != null) {
                datas.add(data);
            }
        }
        return datas;
    }

    /** Marks the row "listId_type_dataId" read for the user. */
    public synchronized void setHasRead(String userId, String listId, String type, String dataId) {
        String key = listId + "_" + type + "_" + dataId;
        mSession.getUserHomeListDao().insertOrReplace(new UserHomeList(userId + "_" + key, userId, key, "1"));
    }

    /** The category and list id of the rows the user opened (浏览历史). */
    private static final String HISTORY = "history";

    /** Keeps the row that the user opens (its JSON, what it shows and opens) as his newest history row. */
    public synchronized void addHistory(String userId, BaseListData data) {
        String json = data.getJsonResource() != null ? data.getJsonResource() : mGson.toJson(data);
        String key = data.getId() != 0 ? String.valueOf(data.getId()) : String.valueOf(data.getTitle());
        mSession.getHomeListDao().insertOrReplace(new HomeList(userId + "_" + HISTORY + "_" + key, HISTORY, HISTORY,
                String.valueOf(System.currentTimeMillis()), json, userId));
    }

    /** Up to pageSize of the rows the user opened, newest first, from the offset on. */
    public synchronized List<BaseListData> getHistory(String userId, int offset, int pageSize) {
        List<HomeList> rows = mSession.getHomeListDao().queryRaw(
                "WHERE " + HomeListDao.Properties.UserId.columnName + " = ? AND "
                        + HomeListDao.Properties.Category.columnName + " = ? ORDER BY CAST("
                        + HomeListDao.Properties.DataId.columnName + " AS INTEGER) DESC LIMIT CAST(? AS INTEGER) OFFSET CAST(? AS INTEGER)",
                userId, HISTORY, String.valueOf(pageSize), String.valueOf(offset));
        List<BaseListData> datas = new ArrayList<BaseListData>(rows.size());
        for (HomeList row : rows) {
            datas.add(mGson.fromJson(row.getJson(), BaseListData.class));
        }
        return datas;
    }

    /** The read marks of the user, by "listId_type_dataId". */
    public synchronized HashMap<String, UserHomeList> getUserListDaoReadCache(String userId) {
        List<UserHomeList> rows = mSession.getUserHomeListDao().queryRaw(
                "WHERE " + UserHomeListDao.Properties.UserId.columnName + " = ?", userId);
        HashMap<String, UserHomeList> map = new HashMap<String, UserHomeList>();
        for (UserHomeList row : rows) {
            map.put(row.getDataKey(), row);
        }
        return map;
    }
}
