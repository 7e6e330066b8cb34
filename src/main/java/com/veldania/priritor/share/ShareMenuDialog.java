package com.veldania.priritor.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.PickerMethod;
import com.veldania.priritor.adapter.MapAdapter;
import com.veldania.priritor.module.PackageInfoMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom menu of share targets. Picking one dismisses the menu and calls
 * picker.loadData with the target's number: 2 WeChat friend, 3 WeChat moments, 11 QQ friend,
 * 12 QQ Zone, 1 Sina Weibo, 9 a friend in the app's own chat, and for a short video ("43") 14 report it.
 */
public class ShareMenuDialog extends Dialog {

    private static final String[] LABELS = {"微信好友", "微信朋友圈", "QQ好友", "QQ空间", "新浪微博", "站内好友", "举报"};
    private static final String[] PACKAGES = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq",
            "com.qzone", "com.sina.weibo", "", ""};
    private static final int[] TYPES = {2, 3, 11, 12, 1, 9, 14};

    private final Context context;
    private final PickerMethod picker;
    /** The kind of content shared, as the caller names it ("14" a community, "41"/"43" a video). */
    private final String shareType;

    public ShareMenuDialog(Context context, PickerMethod picker, String shareType) {
        super(context, R.style.Dialog_Notifition);
        this.context = context;
        this.picker = picker;
        this.shareType = shareType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.map_popupwindow);
        ListView listView = (ListView) findViewById(R.id.lv_map);
        List<PackageInfoMap> items = new ArrayList<PackageInfoMap>();
        // only the short-video player handles the report entry (the last)
        int count = "43".equals(shareType) ? LABELS.length : LABELS.length - 1;
        for (int i = 0; i < count; i++) {
            items.add(new PackageInfoMap(LABELS[i], PACKAGES[i]));
        }
        listView.setAdapter(new MapAdapter(context, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (picker != null) {
                    picker.loadData(TYPES[position]);
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showBottonDialog() {
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.share_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        show();
    }
}
