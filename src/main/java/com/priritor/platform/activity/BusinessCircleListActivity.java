/*
 * Shows the interest-circle columns passed in the intent as a single-choice list. Tapping an item
 * moves the selection flag from the item at currentPosition to the tapped one. Commit sends back
 * the id and name of the item at currentPosition with RESULT_OK, then closes the screen.
 */
package com.priritor.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priritor.business.net.InterestListReq;
import com.priritor.platform.adapter.BusinessCircleAdapter;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.module.CommunityTabInfo;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.ToastUtil;

import java.util.ArrayList;

public class BusinessCircleListActivity extends BaseActivity{
    private ListView circleListView;
    private BusinessCircleAdapter adapter;
    private ArrayList<CommunityTabInfo.TagAllBean> mCircleInfos = new ArrayList<CommunityTabInfo.TagAllBean>();
    /**
     * Starts at 0, so the first item is the one cleared on the first new pick and the one returned
     * if nothing is tapped.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_circle_list);
        initView();
        // The extra must be present; addAll on a null list throws NullPointerException.
        ArrayList<CommunityTabInfo.TagAllBean> interestList = (ArrayList<CommunityTabInfo.TagAllBean>) getIntent().getSerializableExtra("interest_circle_column_list");
        mCircleInfos.addAll(interestList);
        // The adapter wraps mCircleInfos itself, so after filling the list only a refresh is
        // needed.
        adapter.notifyDataSetChanged();
    }

    private void initView(){
        circleListView = (ListView) findView(R.id.circle_list);
        adapter = new BusinessCircleAdapter(this, mCircleInfos);
        circleListView.setAdapter(adapter);
        circleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommunityTabInfo.TagAllBean tagAllBean = mCircleInfos.get(position);
                // Tapping the item that is already selected does nothing; any other tap selects it
                // and clears the previous one, so exactly one item stays flagged.
                if(!tagAllBean.isSelect()){
                    tagAllBean.setSelect(true);
                    mCircleInfos.get(currentPosition).setSelect(false);
                    currentPosition = position;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        findView(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list there is nothing to return, so a toast asks the user to
                // choose a column and no result is set.
                if(mCircleInfos.size() == 0){
                    ToastUtil.show(BusinessCircleListActivity.this, "请选择栏目");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("interest_column_id",mCircleInfos.get(currentPosition).getTag_id());
                intent.putExtra("interest_column_name",mCircleInfos.get(currentPosition).getTag_name());
                // The caller reads the id and name extras.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }


    private void initDate() {
        // Asks for the interest list under request id 35010 for ContextUtil.org_alias;
        // onHttpResponse does nothing with the reply beyond the base class.
        InterestListReq request = new InterestListReq(35010, this);
        request.setParams(ContextUtil.org_alias);
        mMainHttp.doRequest(request);
    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);

    }
}
