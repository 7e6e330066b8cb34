package com.veldania.priritor.db;

import com.veldania.priritor.module.SuberedItemInfo;

import java.util.List;

/**
 * The user's subscribed items kept on the device. {@link #getResultCode()} tells whether the last
 * call worked (0) or failed (-1).
 */
public interface SuberDao {

    int RESULT_OK = 0;
    int RESULT_FAIL = -1;

    List<SuberedItemInfo> queryAll();

    /** Replaces all items with the given ones. */
    void updateDb(List<SuberedItemInfo> items);

    void addOne(SuberedItemInfo item);

    void addAll(List<SuberedItemInfo> items);

    /** Removes the item of the same srpId and category. */
    void clearOne(SuberedItemInfo item);

    int getResultCode();
}
