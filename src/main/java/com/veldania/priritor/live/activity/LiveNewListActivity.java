/*
 * Opens the live home for the org alias from the intent, with null turned into an empty string
 * before it reaches LiveNewListPresenter. The presenter starts the live-service login at once,
 * supplies the pager's adapter and reports back through two listeners: sign-in through ISignView
 * and the create button through onShowLiveButton. The create button stays hidden until that report
 * says to show it. A tap then opens publishing when LiveInit's login flag is set; otherwise it
 * sets the presenter's go-from-login flag and starts a relogin.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.BaseActivity;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.presenters.LiveNewListPresenter;
import com.veldania.priritor.live.presenters.LiveServicesHelper;
import com.veldania.priritor.live.presenters.viewinface.ISignView;

/**
 * Live home of an organisation (org alias, empty for all): the value list and the new lives in a
 * pager; the "start a live" button shows when the server says so.
 */
public class LiveNewListActivity extends BaseActivity implements ISignView, LiveNewListPresenter.OnListPresenter {
    private TextView mCreateButton;
    private LiveNewListPresenter mPresenter;

    public static void invoke(Context context, String orgAlias) {
        Intent intent = new Intent(context, LiveNewListActivity.class);
        intent.putExtra("org_alias", orgAlias);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_new_list);
        String orgAlias = getIntent().getStringExtra("org_alias");
        // A missing extra becomes "", so the presenter never gets null here.
        mPresenter = new LiveNewListPresenter(this, orgAlias == null ? "" : orgAlias);
        mPresenter.setISignView(this);
        mPresenter.setOnLiveListPresenterListener(this);
        mPresenter.doTlsLogin();
        mCreateButton = (TextView) findViewById(R.id.tv_go_live);
        // Hidden until onShowLiveButton says otherwise; if no button data ever arrives, it stays
        // hidden.
        mCreateButton.setVisibility(View.GONE);
        mCreateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // signed in to the live service already: no login follows to open publishing
                if (LiveInit.isIsTLSLoginSuccess()) {
                    mPresenter.invokePublish();
                    return;
                }
                // The flag is set before doReLogin, so it is already in place when the relogin
                // runs.
                mPresenter.setGoFromLogin(true);
                mPresenter.doReLogin();
            }
        });
        findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.live_view_pager);
        // Only the adapter for index 0 is used.
        pager.setAdapter(mPresenter.getAdapter(0));
    }

    @Override
    public String getLiveSocial() {
        // Comes from the alias stored in LiveServicesHelper, not from the extra this screen was
        // opened with.
        return LiveServicesHelper.getOrgAlias();
    }

    @Override
    public void onShowLiveButton(LiveValueBean.CreateButtonBean createButtonBean) {
        // Null data leaves the button as it was, hidden unless an earlier report showed it.
        if (createButtonBean == null) {
            return;
        }
        // Example: isShow 1 shows the button; 0 or any other value hides it.
        mCreateButton.setVisibility(createButtonBean.getIsShow() == 1 ? View.VISIBLE : View.GONE);
        // An empty or null title keeps the button's current text.
        if (!TextUtils.isEmpty(createButtonBean.getTitle())) {
            mCreateButton.setText(createButtonBean.getTitle());
        }
    }
}
