/*
 * Hosts one MixedModuleFragment filling the whole window, built from the intent's url, ModuleUuid,
 * ModuleTitle and type extras, always with its title bar shown.
 */
package com.veldania.priritor.ydypt.activity;

import android.os.Bundle;

import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.ydypt.fragment.MixedModuleFragment;

/**
 * 单独打开一个模块的内容页. 附加参数: ModuleUuid, ModuleTitle(标题栏文字), Type(模块类型, 也接受 "type").
 */
public class MixedModuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager brings back the fragment it already holds, so adding
        // only on a fresh start keeps a single copy.
        if (savedInstanceState == null) {
            // "Type" wins over "type"; with neither present the type is 0 and reaches the fragment
            // as the string "0".
            int type = getIntent().getIntExtra("Type", getIntent().getIntExtra("type", 0));
            MixedModuleFragment fragment = MixedModuleFragment.newInstance(getIntent().getStringExtra("url"),
                    getIntent().getStringExtra("ModuleUuid"), getIntent().getStringExtra("ModuleTitle"),
                    String.valueOf(type), true);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
