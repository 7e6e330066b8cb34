package com.veldania.priritor.video;

import android.view.View;

import com.veldania.priritor.module.listmodule.BaseListData;

/**
 * A list manager that takes the clicks of a row's bottom bar itself.
 */
public interface IBottomInvoke3 {
    void clickSource(BaseListData data);

    void clickAdDislike(View view, int position, BaseListData data);
}
