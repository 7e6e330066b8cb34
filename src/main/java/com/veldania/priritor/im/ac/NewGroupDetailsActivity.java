package com.veldania.priritor.im.ac;

import android.os.Bundle;

/**
 * Details of an IM group. The community settings of the open group (alias, role, entry condition)
 * are kept in static fields that the community screens set.
 */
public class NewGroupDetailsActivity extends IMBaseActivity {

    public static final String KEY_GROUP_ID = "group_id";
    public static final String KEY_SRP_ID = "srp_id";
    public static final String KEY_GROUP_NAME = "group_name";

    public static String alias_name = "";
    public static String entry_condtion = "";
    public static int role;

    protected long groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getLongExtra(KEY_GROUP_ID, 0L);
        String name = getIntent().getStringExtra(KEY_GROUP_NAME);
        if (name != null) {
            setTitle(name);
        }
    }
}
