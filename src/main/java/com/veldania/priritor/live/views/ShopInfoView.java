/*
 * Lays out two shop entries side by side, each a 48dp picture beside a title of up to two lines
 * and a price, and opens an entry's link when it is tapped. setData fills the left entry, setData1
 * the right, and onDestroy empties both. Each entry keeps the shop it shows, and its tap handler
 * reads that field, so an emptied entry ignores taps.
 */
package com.veldania.priritor.live.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.live.model.HostShopInfo;

/**
 * One page of the host's shops: two shops side by side (picture, title, price); a tap opens the
 * shop's page.
 */
public class ShopInfoView extends LinearLayout {
    private final ShopItem mFirst;
    private final ShopItem mSecond;

    public ShopInfoView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mFirst = new ShopItem(context);
        mSecond = new ShopItem(context);
        // Zero width with equal weight splits the row in half, so each entry's width does not
        // depend on the length of its text.
        addView(mFirst, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(mSecond, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * Binds the left entry; passing null leaves it blank.
     */
    public void setData(HostShopInfo info) {
        mFirst.bind(info);
    }

    public void setData1(HostShopInfo info) {
        mSecond.bind(info);
    }

    /** Called when the page is taken off the pager: forgets the shops shown. */
    public void onDestroy() {
        mFirst.bind(null);
        mSecond.bind(null);
    }

    private static class ShopItem extends LinearLayout {
        private final ImageView image;
        private final TextView title;
        private final TextView price;
        private HostShopInfo info;

        ShopItem(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            float density = getResources().getDisplayMetrics().density;
            // Sizes are in dp converted to pixels. At density 3 the padding is 18 px and the
            // picture is 144 px square.
            int pad = (int) (6 * density);
            setPadding(pad, pad, pad, pad);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams((int) (48 * density), (int) (48 * density)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            title = new TextView(context);
            title.setTextColor(Color.WHITE);
            title.setMaxLines(2);
            price = new TextView(context);
            price.setTextColor(Color.parseColor("#ffb400"));
            texts.addView(title);
            texts.addView(price);
            addView(texts);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens for an unbound entry or an empty link. The new-task flag
                    // lets startActivity work from a context that is not an activity.
                    if (info != null && !TextUtils.isEmpty(info.getUrl())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                }
            });
        }

        void bind(HostShopInfo info) {
            this.info = info;
            // INVISIBLE rather than GONE keeps the empty entry's half of the row, so the other
            // entry does not stretch. Only the picture is cleared; the title and price keep their
            // text but are hidden along with the entry.
            setVisibility(info == null ? INVISIBLE : VISIBLE);
            if (info == null) {
                image.setImageDrawable(null);
                return;
            }
            // The image loader fills the picture asynchronously, so the text can appear before it.
            ImageLoader.getInstance().displayImage(info.getImage(), image);
            title.setText(info.getTitle());
            price.setText(info.getPrice());
        }
    }
}
