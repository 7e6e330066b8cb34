/*
 * Shows a pager whose adapter comes from the presenter, and starts the presenter's live-service
 * login as soon as the screen is created, with this screen registered as its sign-in view. The
 * go-live button opens publishing at once when LiveInit's shared login flag is already set.
 * Otherwise it sets the presenter's go-from-login flag and asks it to log in again.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.BaseActivity;
import com.veldania.priritor.live.presenters.LiveListPresenter;
import com.veldania.priritor.live.presenters.viewinface.ISignView;

/**
 * Lives on air and recorded lives, one page each; the user can start a live from here (after
 * the IM login of the live module).
 */
public class LiveListActivity extends BaseActivity implements ISignView {

    public static void invoke(Context context) {
        Intent intent = new Intent(context, LiveListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list);
        final LiveListPresenter presenter = new LiveListPresenter(this);
        // The view is registered before the login is started on the next line, so it is already in
        // place whenever that login reports.
        presenter.setISignView(this);
        presenter.doTlsLogin();
        ViewPager pager = (ViewPager) findViewById(R.id.live_view_pager);
        pager.setAdapter(presenter.getAdapter());
        findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_go_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // signed in to the live service already: no login follows to open publishing
                if (LiveInit.isIsTLSLoginSuccess()) {
                    presenter.invokePublish();
                    return;
                }
                // The flag is set before doReLogin, so it is already in place when the relogin
                // runs.
                presenter.setGoFromLogin(true);
                presenter.doReLogin();
            }
        });
    }
}
