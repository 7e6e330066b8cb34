package com.veldania.priritor.circle.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class TipsDialog extends Dialog {
    private static int default_width = WindowManager.LayoutParams.WRAP_CONTENT;
    private static int default_height = WindowManager.LayoutParams.WRAP_CONTENT;

    /**
     * 自定义布局的构造方法
     * 
     * @param context
     * @param resLayout
     * @param style
     * @param gravity
     *            Gravity 居下的，Gravity.BOTTOM:底部
     */
    public TipsDialog(Context context, int resLayout, int style, int gravity) {
        // The width and height passed on are WRAP_CONTENT, which is negative, so they stay
        // WRAP_CONTENT and are not scaled by density.
        this(context, 0, 0, default_width, default_height, resLayout, style,
                gravity, Gravity.TOP);
    }

    /**
     * 自定义布局的构造方法
     * 
     * @param context
     * @param width
     *            宽度
     * @param resLayout
     * @param style
     * @param gravity
     *            Gravity 居下的，Gravity.BOTTOM:底部
     * 
     */
    public TipsDialog(Context context, int resLayout, int width, int style,
            int gravity) {
        this(context, 0, 0, width, default_height, resLayout, style, gravity,
                Gravity.TOP);
    }

    /**
     * 自定义布局的构造方法
     * 
     * @param context
     * @param pad_l
     * @param pad_t
     * @param width
     * @param height
     * @param resLayout
     * @param style
     * @param gravity1
     * @param gravity2
     */
    public TipsDialog(Context context, int pad_l, int pad_t, int width,
            int height, int resLayout, int style, int gravity1, int gravity2) {
        super(context, style);
        this.setContentView(resLayout);

        // 位置
        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // 像素密度
        float density = this.getDensity(context);
        // 大小w,h
        params.width = width < 0 ? default_width : (int) (width * density);
        params.height = height < 0 ? default_height : (int) (height * density);
        // 位置
        gravity1 = gravity1 | gravity2;
        params.gravity = gravity1;
        params.x = pad_l;// 设置x坐标
        params.y = pad_t;// 设置y坐标
        params.alpha = 0.95f;// 透明度
        win.setAttributes(params);

        this.setCanceledOnTouchOutside(true);
    }

    /**
     * 自定义布局的构造方法，可全屏显示
     * 
     * @param context
     * @param margin
     *            边距
     * @param resLayout
     * @param style
     * @param fullScreen
     *            全屏显示
     */
    public TipsDialog(Context context, int margin, int resLayout, int style,
            boolean fullScreen) {
        super(context, style);
        this.setContentView(resLayout);

        // 位置
        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // 像素密度
        float density = this.getDensity(context);
        int[] wh = getSrceenPixels(context);
        // 大小w,h
        params.width = (int) ((wh[0] - margin * density));
        params.height = default_height;
        if (fullScreen) {
            params.width = wh[0];
            params.height = default_height;
        }
        // 位置
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
    }

    /** 获取当前设备的像素密度 */
    private float getDensity(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return density;
    }

    /** 获取屏幕的宽高 */
    private int[] getSrceenPixels(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return new int[] { width, height };
    }
}
