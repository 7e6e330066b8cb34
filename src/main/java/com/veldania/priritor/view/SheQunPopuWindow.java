package com.veldania.priritor.view;

import android.app.Activity;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.AdapterView;

import com.veldania.priritor.module.PackageInfoMap;
import com.veldania.priritor.utils.IntentUtil;

import java.util.List;

/**
 * A list of choices over the page; a pick goes to the item callback, if one is set, and closes it.
 * A picked phone number (the community's 电话 list) opens the dialer with it; other picks (complaint reasons) only close.
 */
public class SheQunPopuWindow extends CommPopuWindow {
    private final List<PackageInfoMap> items;

    public SheQunPopuWindow(Activity context, List<PackageInfoMap> items) {
        super(context, items);
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        String picked = items.get(position).getApplicationName();
        if (PhoneNumberUtils.isGlobalPhoneNumber(picked)) {
            IntentUtil.gotoCall(parent.getContext(), picked);
        }
        dismiss();
    }
}
