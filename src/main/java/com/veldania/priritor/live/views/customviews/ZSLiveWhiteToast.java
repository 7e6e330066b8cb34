/*
 * Shows a short, bottom-aligned toast with a custom white layout, reusing one static Toast across
 * calls. The first showToast builds it from the application context with the given bottom margin.
 * Later calls only replace the message text and show it again, so the height they pass is ignored.
 */
package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.utils.UIUtils;

public class ZSLiveWhiteToast {

	private static Toast mToast;
    private static TextView sMsgView;
	private static final Object SYNC_LOCK = new Object();
    public static Context context;

    public static Context getContext()
    {
        return context;
    }
    public static void setContext( Context ctx)
    {
        // Keeps the application context so the static field does not hold on to an Activity.
        context = ctx == null ? null : ctx.getApplicationContext();
    }
    private static void initToastInstance(String msg, int height) {
		// Double-checked lock so that concurrent first calls build only one Toast.
		if (mToast == null) {
			synchronized (SYNC_LOCK) {
				if (mToast == null) {
					mToast = buildWhiteToast(msg, height);
				}
			}
        }
	}
    
    /**
     * 展示操作成功时候的吐丝
     *
     * @param ctx
     *            上下文
     * @param msg
     *            吐丝信息内容
     * @param height
     *            底部应该marginBottom的高度
     */
    public static void showToast(Context ctx, String msg, int height)
    {
        setContext(ctx);
        // A null context or a null message skips showing.
        if (ZSLiveWhiteToast.getContext() != null && msg != null)
        {
            initToastInstance(msg, height);
            sMsgView.setText(msg);
            mToast.show();
        }
    }
    
    protected static Toast buildWhiteToast( String msg, int height )
    {
        View v = LayoutInflater.from( ZSLiveWhiteToast.getContext() ).inflate(
                R.layout.live_white_toast, null );
        // Kept static so later calls can change the text without rebuilding the toast.
        sMsgView = (TextView) v.findViewById( R.id.toast_msg );
        sMsgView.setText( msg );
        Toast toast = new Toast( ZSLiveWhiteToast.getContext() );
        // height is in dip and converted to pixels for the bottom offset.
        toast.setGravity( Gravity.BOTTOM, 0,
                UIUtils.formatDipToPx( ZSLiveWhiteToast.getContext(), height ) );
        toast.setDuration( Toast.LENGTH_SHORT );
        toast.setView( v );
        return toast;
    }

}
