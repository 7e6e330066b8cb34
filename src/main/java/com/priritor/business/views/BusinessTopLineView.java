/*
 * Shows a rotating headline strip made of two stacked layers, front and back, each holding two
 * headline slots. A timer swaps which layer is visible with fade animations, refilling the hidden
 * one first. fillViewToFrameLayout must run before the others because it inflates the layout and
 * finds the layers that fillData and the swap use. fillData turns the raw list into part beans,
 * each supplying up to two headlines, and fills the front layer with part 0 and the back with part
 * 1. startPlay's background timer only posts a message, and the handler then calls
 * setForeshowData. Clicks forward the tapped slot's bean to a listener.
 */
package com.priritor.business.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritor.business.models.BusinessToplineBean;
import com.priritor.special.models.RobotMallNewsInfo;
import com.veldania.priritor.R;
import com.veldania.priritor.banhao.module.BanHaoTopLineListBean;
import com.veldania.priritor.banhao.module.ToplinePartBaseBean;
import com.veldania.priritor.live.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BusinessTopLineView implements View.OnClickListener{
    private View mView;
    private Context mContext;
    private FrameLayout.LayoutParams params ;
    private ViewGroup ll_front;
    private ViewGroup ll_back;
    private Animation anim_in;
    private Animation anim_out;
    /**
     * Records which layer is visible; handleVisibility keeps it in step, and the swap refills the
     * other layer.
     */
    private int showIndex = 1;//1:ll_front    2:ll_back
    private ViewGroup front_item_one;
    private ViewGroup front_item_two;
    private ViewGroup back_item_one;
    private ViewGroup back_item_two;
    private ArrayList<ToplinePartBaseBean> mToplinePartBeans ;
    /**
     * Index of the part shown on the visible layer, wrapped to the part count.
     */
    private int mRecommendIndex = 0;//数据索引值
    /**
     * Step used when computing the next part index; at 1 the parts are shown in order.
     */
    private int mRecommendNum = 1;//循环加显示的个数
    private OnForeshowClick mOnForeshowClick;

    //轮播定时器
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Built without an explicit looper, so it handles messages on the looper of the thread that
     * constructs this object; the timer thread only posts to it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (FORESHOW_CYCLE == msg.what){
                setForeshowData();
            }
            return false;
        }
    });

    private static final int FORESHOW_CYCLE = 0;

    public BusinessTopLineView(Context a_context){
        mContext = a_context;
        // Every strip is added at full width and 60dp tall.
        params = new FrameLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(mContext,60));
        anim_in = AnimationUtils.loadAnimation(this.mContext, R.anim.anim_comm_fade_in);
        anim_out = AnimationUtils.loadAnimation(this.mContext, R.anim.anim_comm_fade_out);
    }

    public void fillViewToFrameLayout(FrameLayout linearLayout,int a_layoutId){
        initView(a_layoutId);
        linearLayout.addView(mView, params);
    }

    private void initView(int layoutId){
        mView = View.inflate(mContext, layoutId, null);
        ll_front = (ViewGroup) mView.findViewById(R.id.ll_front);
        ll_back = (ViewGroup) mView.findViewById(R.id.ll_back);
        front_item_one = (ViewGroup) mView.findViewById(R.id.front_item_one);
        front_item_two = (ViewGroup) mView.findViewById(R.id.front_item_two);
        back_item_one = (ViewGroup) mView.findViewById(R.id.back_item_one);
        back_item_two = (ViewGroup) mView.findViewById(R.id.back_item_two);
        front_item_one.setOnClickListener(this);
        front_item_two.setOnClickListener(this);
        back_item_one.setOnClickListener(this);
        back_item_two.setOnClickListener(this);

    }

    /**
     * A null result leaves the layers and index untouched; otherwise the index resets to 0 and the
     * front layer is shown.
     */
    public void fillData(ArrayList arrayList){
        mToplinePartBeans = ToplinePartBaseBean.changeToPart(arrayList);
        if(mToplinePartBeans != null){
            initItemView(ll_front, 0);
            initItemView(ll_back, 1);
            mRecommendIndex = 0;
            handleVisibility(View.VISIBLE, View.GONE);
        }

    }

    /**
     * The layer's first two children receive the part's two headlines; an index past the end
     * leaves the layer as it was.
     */
    private void initItemView(ViewGroup linearLayout ,int index){
        ViewGroup one = (ViewGroup) linearLayout.getChildAt(0);
        ViewGroup two = (ViewGroup) linearLayout.getChildAt(1);
        if(mToplinePartBeans != null && mToplinePartBeans.size() > index){
            ToplinePartBaseBean toplinePartBaseBean = mToplinePartBeans.get(index);
            setItemData(one, toplinePartBaseBean.getToplineBeanOne());
            setItemData(two, toplinePartBaseBean.getToplineBeanTwo());
        }
    }

    /**
     * When both arguments are VISIBLE the back layer wins and showIndex becomes 2.
     */
    public void handleVisibility(int frontVisibility , int backVisibility){
        ll_front.setVisibility(frontVisibility);
        ll_back.setVisibility(backVisibility);
        if(frontVisibility == View.VISIBLE){
            showIndex = 1;
        }
        if(backVisibility == View.VISIBLE){
            showIndex = 2;
        }
    }

    /**
     * @param a_item 头条对象样式
     * @param a_obj 要加入的数据对象
     */
    private void setItemData(ViewGroup a_item,Object a_obj){
        // Null data hides the slot; data of a type not handled below changes nothing.
        if(a_obj == null){
            if(a_item != null){
                a_item.setVisibility(View.INVISIBLE);
            }
            return;
        }
        if(a_obj instanceof BusinessToplineBean){
            BusinessToplineBean bean = (BusinessToplineBean) a_obj;
            if(a_item == null){
                return;
            }
            if(bean == null){
                a_item.setVisibility(View.INVISIBLE);
                return;
            }
            // The bean is kept as the view tag so onClick can hand it to the listener.
            a_item.setTag(bean);
            TextView tvLabel = (TextView) a_item.getChildAt(0);
            TextView tvContent = (TextView) a_item.getChildAt(1);

            String blog_title = bean.getBlog_title();
            String blog_tag_name = bean.getBlog_tag_name();
            // The content text's parent is the slot itself, so this shows or hides the whole slot;
            // the cast needs the slot to be a LinearLayout.
            if(TextUtils.isEmpty(blog_title)){
                ((LinearLayout)tvContent.getParent()).setVisibility(View.INVISIBLE);
            } else{
                ((LinearLayout)tvContent.getParent()).setVisibility(View.VISIBLE);
                tvContent.setText(blog_title);
                tvLabel.setText(blog_tag_name);
            }
        } else if(a_obj instanceof BanHaoTopLineListBean){
            BanHaoTopLineListBean bean = (BanHaoTopLineListBean) a_obj;
            if(a_item == null){
                return;
            }
            if(bean == null){
                a_item.setVisibility(View.INVISIBLE);
                return;
            }
            a_item.setTag(bean);
            TextView tvLabel = (TextView) a_item.getChildAt(0);
            TextView tvContent = (TextView) a_item.getChildAt(1);

            String username = bean.getUsername();
            String title = bean.getTitle();
            // Both a user name and a title are needed; the content is built from them, and the
            // label text is left as it was.
            if(TextUtils.isEmpty(username) || TextUtils.isEmpty(title)){
                ((LinearLayout)tvContent.getParent()).setVisibility(View.INVISIBLE);
            } else{
                ((LinearLayout)tvContent.getParent()).setVisibility(View.VISIBLE);
                tvContent.setText("恭喜 \""+ username +"\" 发布 \""+title+"\" 订单");
            }
        } else if(a_obj instanceof RobotMallNewsInfo.ListBean){
            RobotMallNewsInfo.ListBean bean = (RobotMallNewsInfo.ListBean) a_obj;
            if(a_item == null){
                return;
            }
            if(bean == null){
                a_item.setVisibility(View.INVISIBLE);
                return;
            }
            a_item.setTag(bean);
            TextView tvLabel = (TextView) a_item.getChildAt(0);
            TextView tvContent = (TextView) a_item.getChildAt(1);

            String title = bean.getTitle();
            // These headlines carry no label, so the label view is removed from the layout.
            tvLabel.setVisibility(View.GONE);
            ((LinearLayout)tvContent.getParent()).setVisibility(View.VISIBLE);
            tvContent.setText(title);
        }
    }

    private void setForeshowData(){
        if(mToplinePartBeans == null || mToplinePartBeans.size() == 0){
            return;
        }
        final int length = mToplinePartBeans.size();
        // Multiplication and remainder apply left to right, so the next index is ((current + 1) *
        // step) % count. With 3 parts and step 1, the hidden layer gets part 1, then 2, then 0.
        int mIndex = (mRecommendIndex + 1)*mRecommendNum % length;   //下一组的数据索引值(1*1%3,2*1%3)

        if(mIndex < length){
            // The layer not currently visible is refilled before the swap, so the fade reveals the
            // next headlines.
            ViewGroup virtableLayout = (showIndex == 1 ? ll_back : ll_front );
            initItemView(virtableLayout,mIndex);
        }

        mRecommendIndex ++;
        mRecommendIndex %= length;//防止数据连接处无数据
        playAnim();
    }

    /**
     * Fades out the visible layer and fades in the other, then flips visibility so showIndex
     * points at the new one.
     */
    private void playAnim() {
        if(showIndex == 1){
            ll_front.startAnimation(anim_out);
            ll_back.startAnimation(anim_in);
            handleVisibility(View.GONE, View.VISIBLE);
        }else{
            ll_front.startAnimation(anim_in);
            ll_back.startAnimation(anim_out);
            handleVisibility(View.VISIBLE, View.GONE);
        }
    }


    private class RecommendPlayTask implements Runnable
    {

        @Override
        public void run()
        {
            Message message = handler.obtainMessage(FORESHOW_CYCLE);
            handler.sendMessage( message);
        }
    }


    /**
     * 启动头条轮播
     */
    public void startPlay()
    {

        // Rotation needs at least two parts. A running timer is left alone, and a shut-down one is
        // replaced by a new executor.
        if(mToplinePartBeans!=null && mToplinePartBeans.size()>1) {
            if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()){
                return;
            }

            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

            // 延迟1秒后，每四秒钟切换一次显示
            scheduledExecutorService.scheduleAtFixedRate(new RecommendPlayTask(), 1, 4, TimeUnit.SECONDS);

        }else if(mToplinePartBeans!=null && mToplinePartBeans.size()<=1){
            stopPlay();
        }
    }

    /**
     * 停止头条轮播
     */
    public void stopPlay()
    {
        // After shutdown no new ticks start; startPlay can later create a fresh executor.
        if(scheduledExecutorService!=null){
            scheduledExecutorService.shutdown();
        }
    }

    @Override
    public void onClick(View v) {
        // Only slots that have been bound to a bean carry a tag, so taps on never-filled slots are
        // ignored.
        Object tag = v.getTag();
        if(tag != null && mOnForeshowClick != null){
            mOnForeshowClick.onClick(tag);
        }

    }

    public void setOnForeshowClick(OnForeshowClick a_onForeshowClick) {
        mOnForeshowClick = a_onForeshowClick;
    }


    public interface OnForeshowClick{
        public void onClick(Object object);
    }

    /**
     * Hides or shows the whole strip without touching the timer.
     */
    public void clearView(){
        if (mView != null){
            mView.setVisibility(View.GONE);
        }
    }
    public void showView(){
        if (mView != null){
            mView.setVisibility(View.VISIBLE);
        }
    }
}
