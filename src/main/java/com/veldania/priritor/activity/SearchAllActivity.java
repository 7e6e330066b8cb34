/*
 * Hosts one search fragment in the content container, chosen in onCreate. Callers start it through
 * invoke, which passes a module id and the normal type, or invokeGCMapSearch, which passes only
 * the map type. When AppInfoUtils.isGreenChina() is true, the type extra picks the GC list or GC
 * map fragment; otherwise SearchAllFragment is used whatever the type. Only the map fragment is
 * kept in a field, so only it can be refreshed from onActivityResult.
 */
package com.veldania.priritor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.veldania.priritor.GreenChina.fragments.GCSearchAllFragment;
import com.veldania.priritor.GreenChina.fragments.GCSearchMapFragment;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.fragment.MyFragmentTabHost;
import com.veldania.priritor.fragment.SearchAllFragment;

/**
 * 搜索全文（其他模块子频道单元的搜索）
 */
public class SearchAllActivity extends BaseActivity implements MyFragmentTabHost.OnTabClickListener {
  /**
   * Intent extra key for a SEARCH_TYPE_* value; it is read only when AppInfoUtils.isGreenChina()
   * is true.
   */
  public static final String SEARCH_TYPE = "SearchType";

  public static final int SEARCH_TYPE_NORMAL = 0;
  public static final int SEARCH_TYPE_GC_MAP = 1;

  public static void invoke(Context context, String moduleUuid) {
    Intent intent = new Intent(context, SearchAllActivity.class);
    intent.putExtra("SearchModuleUuid", moduleUuid);
    intent.putExtra(SEARCH_TYPE, SEARCH_TYPE_NORMAL);
    context.startActivity(intent);
  }

  /**
   * No module id is added here, so the map fragment receives null from getStringExtra.
   */
  public static void invokeGCMapSearch(Context context) {
    Intent intent = new Intent(context, SearchAllActivity.class);
    intent.putExtra(SEARCH_TYPE, SEARCH_TYPE_GC_MAP);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_all);

    if (AppInfoUtils.isGreenChina()) {
      // A missing extra falls back to the normal search. A value other than 0 or 1 matches neither
      // branch, so no fragment is added.
      int searchType = getIntent().getIntExtra(SEARCH_TYPE, SEARCH_TYPE_NORMAL);
      if (searchType == SEARCH_TYPE_NORMAL) {
        initGreenChinaSearchFragment();
      } else if (searchType == SEARCH_TYPE_GC_MAP) {
        initGreenChinaMapSearchFragment();
      }

    } else {
      initFragment();
    }
  }

  /**
   * Set only on the map path and null otherwise, which lets onActivityResult skip the refresh.
   */
  GCSearchMapFragment mSearchFragment;

  private void initGreenChinaMapSearchFragment() {
    mSearchFragment = GCSearchMapFragment.newInstance(getIntent().getStringExtra("SearchModuleUuid"));
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.replace(R.id.content_container, mSearchFragment);
    ft.commit();
  }

  private void initGreenChinaSearchFragment() {
    GCSearchAllFragment gcMainCirclesFragment =
        GCSearchAllFragment.newInstance(getIntent().getStringExtra("SearchModuleUuid"));
    gcMainCirclesFragment.setNotaTab(true);
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.replace(R.id.content_container, gcMainCirclesFragment);
    ft.commit();
  }

  private void initFragment() {
    SearchAllFragment mainCirclesFragment =
        SearchAllFragment.newInstance(getIntent().getStringExtra("SearchModuleUuid"));
    mainCirclesFragment.setNotaTab(true);
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.replace(R.id.content_container, mainCirclesFragment);
    // Unlike the two GC paths, this commit still goes through after the activity state has been
    // saved.
    ft.commitAllowingStateLoss();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);
    // Refreshes only on RESULT_OK for request code 1001, and only while a map fragment exists.
    if (resultCode == RESULT_OK)
      if (requestCode == 1001 && mSearchFragment != null) {
        mSearchFragment.refresh();
      }
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // A repeat count of 0 means a single press. It goes to onBackPressed, which finishes the
    // activity.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      onBackPressed();
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public void setCurrentTabByTag(String tag) {

  }

  @Override
  public void setCurrentTabByIndex(int index) {

  }

  @Override
  public void setTabViewBageTips(int tabIndex, int tipCount) {

  }

  @Override
  public boolean checkLogin(String intentFilter) {
    return false;
  }

}
