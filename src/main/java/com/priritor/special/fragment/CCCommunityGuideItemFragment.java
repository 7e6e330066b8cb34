/*
 * Each instance shows one page of communities in a three-column grid, or an empty-state view when
 * its list is null or empty. Both lists travel in the arguments; they are read in
 * onActivityCreated, after onViewCreated has found the views. A tap on an item flips its marker
 * image and adds or removes that item's alias.
 */
package com.priritor.special.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priritor.special.models.entity.CloudChainGuideData;
import com.priritor.special.views.adapter.CloudChainGuideRecycleAdapter;
import com.veldania.priritor.R;
import com.veldania.priritor.fragment.BaseFragment;

import java.io.Serializable;
import java.util.List;

/**
 * Grid of communities to pick from. Tapping one toggles its alias in the guide screen's list (under
 * any other host, in the list passed in), so the caller sees the selection in that list.
 */
public class CCCommunityGuideItemFragment extends BaseFragment {
    /**
     * Items for this page; null or empty selects the no-data view.
     */
    private List<CloudChainGuideData.OrgDetailBean> orgDetailBeans;
    /**
     * Shared selection list that taps modify in place; null disables toggling.
     */
    private List<String> org_alias;
    private RecyclerView mRecyclerView;
    private LinearLayout item_guide_nodata;
    private CloudChainGuideRecycleAdapter adapter;

    /**
     * Both lists are cast to Serializable, so the caller must pass list types that implement it,
     * or the cast throws.
     */
    public static CCCommunityGuideItemFragment getNewInstance(List<CloudChainGuideData.OrgDetailBean> list, List<String> orgs_alias) {
        CCCommunityGuideItemFragment fragment = new CCCommunityGuideItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) list);
        bundle.putSerializable("org_alias", (Serializable) orgs_alias);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.item_cloud_chain_guide, container, false);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.item_guide_recycle);
        item_guide_nodata = (LinearLayout) view.findViewById(R.id.item_guide_nodata);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read here rather than in onViewCreated; mRecyclerView and item_guide_nodata are found
        // there and are already set.
        orgDetailBeans = (List<CloudChainGuideData.OrgDetailBean>) getArguments().getSerializable("data");
        // Taps go to the host's own list: once the host is recreated, the list in the arguments
        // is no longer the one it reads.
        org_alias = getActivity() instanceof CloudChainCommunityGuideActivity
                ? ((CloudChainCommunityGuideActivity) getActivity()).org_alias
                : (List<String>) getArguments().getSerializable("org_alias");

        if (orgDetailBeans != null && orgDetailBeans.size() > 0) {
            adapter = new CloudChainGuideRecycleAdapter(orgDetailBeans);
            // Three columns, so for example 7 communities take 3 rows.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new CloudChainGuideRecycleAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ImageView view, int position, CloudChainGuideData.OrgDetailBean bean) {

                    // 切换选中状态：已选则取消，未选则加入
                    if (org_alias != null) {
                        String org_alias2 = bean.getOrg_alias();
                        // The marker view tracks membership: a listed alias is removed and hidden,
                        // an unlisted one added and shown. Because of the contains check, taps
                        // never add the same alias twice, and remove drops only the first match.
                        if (org_alias.contains(org_alias2)) {
                            view.setVisibility(View.INVISIBLE);
                            org_alias.remove(org_alias2);
                        } else {
                            view.setVisibility(View.VISIBLE);
                            org_alias.add(org_alias2);
                        }
                    }


                }
            });
        } else {
            // Swaps the grid for the no-data view; no adapter or tap handling is set up in this
            // case.
            item_guide_nodata.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }
}
