/*
 * Shows a full-screen, bottom-anchored dialog that lists video categories in a three-column grid.
 * Building the view sets up the title bar and grid, then sends a category request with this
 * fragment as listener. onHttpResponse parses the returned JSON array into the shared list that
 * the inner adapter reads, then refreshes the grid. Tapping a cell dismisses the dialog and passes
 * that category's id and name to the BottomItemClick given to setOnClickListener.
 */
package com.priritor.special.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.models.DougouSubTitleBar;
import com.priritor.special.net.GetVideoCatesReq;
import com.veldania.priritor.R;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;
import com.veldania.priritor.ydypt.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class BottomDialog extends DialogFragment implements IVolleyResponse {

    private View rootView;
    private Window window;
    private RecyclerView rcy_v_type_list;
    private BottomItemClick mBottomItemClick;
    /**
     * Shared between onHttpResponse, which refills it, and BottomAdapter, which reads it for count
     * and binding; it starts empty, so the grid shows nothing until a response arrives.
     */
    private ArrayList<DougouSubTitleBar> mDougouSubTitleBars = new ArrayList<>();
    private BottomAdapter bottomAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Removes the dialog's title area, which requestWindowFeature only allows before the
        // dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置显示的内容
        rootView = inflater.inflate(R.layout.dialog_fragment_bottom, null);
        initView();
        initData();
        initStateBarColor();
        return rootView;
    }
    private void initStateBarColor() {
        setStateBarColor(ColorConfigureUtils.getTitleBarBackgroundMainColor());
    }

    /**
     * Colours the host activity's status bar, not the dialog window. setStatusBarColor needs API
     * 21, so older devices keep their bar as it was; the window must draw system bar backgrounds
     * and not be translucent for the colour to show.
     */
    public void setStateBarColor(@ColorInt int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
            // Light colours get the light-status-bar flag so the icons stay readable; otherwise
            // visibility is set to 0, which also clears any other system UI flags.
            if (ColorUtils.isLightColor(color)){
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else{
                window.getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style over a Holo Light theme; setStyle has to run here in onCreate, before
        // the dialog itself is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    public void initData() {
        // The request code and this fragment as listener route the result to onHttpResponse; the
        // request is queued through the shared CMainHttp instance.
        GetVideoCatesReq getVideoCatesReq = new GetVideoCatesReq(100001,this);
        getVideoCatesReq.setParamsHasType("com.shangmai");
        CMainHttp.getInstance().doRequest(getVideoCatesReq);
    }

    private void initView() {
        initTitleBar();
        rcy_v_type_list = (RecyclerView) rootView.findViewById(R.id.rcy_v_type_list);
        rcy_v_type_list.setLayoutManager(new GridLayoutManager(getActivity(),3));
        bottomAdapter = new BottomAdapter(getActivity());
        rcy_v_type_list.setAdapter(bottomAdapter);
        rootView.findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initData();
    }

    private void initTitleBar() {
        TextView tvTitleBar = (TextView) rootView.findViewById(R.id.activity_bar_title);
        tvTitleBar.setText("视频分类");
        if (tvTitleBar != null) ColorConfigureUtils.setTitleBarTextColor(tvTitleBar);
        ColorConfigureUtils.setTitleBarBackground((RelativeLayout) rootView.findViewById(R.id.title_bar));
    }

    /**
     * Stores the callback used by item taps; it has to be set before any cell is tapped, because
     * the tap handler calls it without a null check.
     */
    public void setOnClickListener(BottomItemClick itemClick){
        mBottomItemClick = itemClick;
    }


    @Override
    public void onStart() {
        super.onStart();
        // 设置背景透明
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomDialog);
        if (window != null) {
            // 一些属性的设置
            WindowManager.LayoutParams params = window.getAttributes();
            // Anchors the window to the bottom and sizes it to the full display, so with the
            // transparent background the layout covers the whole screen.
            params.gravity = Gravity.BOTTOM;
            // 设置宽高
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            params.width = size.x;
            params.height = size.y;
            window.setAttributes(params);
        }
    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    @Override
    public void onHttpResponse(IRequest request) {
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
        Gson gson = new Gson();
        // The TypeToken supplies the full List<DougouSubTitleBar> type, which Gson cannot get from
        // a plain class because of erasure.
        List<DougouSubTitleBar> titleBars = gson.fromJson(response.getBodyArray(), new TypeToken<List<DougouSubTitleBar>>() {
        }.getType());

        // Old entries are cleared first, so a null or empty response leaves the grid empty after
        // the refresh below.
        mDougouSubTitleBars.clear();

        if (titleBars != null && titleBars.size() > 0) {
            // 去掉 id 为 "0" 的分类
            for (int i = 0; i < titleBars.size(); i++) {
                if ("0".equals(titleBars.get(i).getId())) {
                    titleBars.remove(i);
                    break;
                }
            }
        }

        if (titleBars != null) {
            mDougouSubTitleBars.addAll(titleBars);
        }
        // getItemCount reads the shared list, so this full refresh is what makes the new data
        // appear.
        bottomAdapter.notifyDataSetChanged();
    }


    /**
     * Errors are ignored; the list and grid keep whatever they last showed.
     */
    @Override
    public void onHttpError(IRequest request) {

    }


    /**
     * Receives the id and name of the tapped category, after the dialog has already been
     * dismissed.
     */
    public interface BottomItemClick{
        void itemClicked(String id, String name);
    }

    class BottomAdapter extends RecyclerView.Adapter<BottomAdapter.BottomViewHoler>{
        private Context mContext;

        public BottomAdapter(Context context) {
            this.mContext = context;
        }

        class BottomViewHoler extends RecyclerView.ViewHolder{

            private TextView tv_name;

            public BottomViewHoler(View itemView) {
                super(itemView);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }

        @Override
        public BottomViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_v_type, parent, false);
            return new BottomViewHoler(view);
        }

        @Override
        public void onBindViewHolder(BottomViewHoler holer, int position) {
            final DougouSubTitleBar info = mDougouSubTitleBars.get(position);
            holer.tv_name.setText(info.getName());
            holer.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then reports the bound item's id and name; info is final so
                    // this handler keeps the item from this bind.
                    dismiss();
                    mBottomItemClick.itemClicked(info.getId(), info.getName());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDougouSubTitleBars.size();
        }
    }
}
