/*
 * Flattens a list of letter groups (TradeCityWithIndex) into one scrolling list for picking a
 * city: position 0 is an empty header, then each group adds a letter row followed by one row per
 * city. getItemCount, getItemViewType and onBindViewHolder each rebuild that layout by walking the
 * groups with a running counter, so they must stay in step. Tapping a city row passes its
 * TradeCity to the CityClickListener given to setListener.
 */
package com.priritor.business.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritor.business.models.TradeCity;
import com.priritor.business.models.TradeCityWithIndex;
import com.veldania.priritor.R;

import java.util.ArrayList;

public class BusinessSelectCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<TradeCityWithIndex> cityListInfo;

    /**
     * Holds the holder from the latest bind of position 0.
     */
    private HeadViewHolder headViewHolder;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int HEAD = 0;
    private final int WORD = 1;
    private final int CITY = 2;

    private CityClickListener mListener;

    public BusinessSelectCityAdapter(Context context, ArrayList<TradeCityWithIndex> cityListInfo) {
        this.mContext = context;
        this.cityListInfo = cityListInfo;
    }

    public void setListener(CityClickListener mListener) {
        this.mListener = mListener;
    }

    public ArrayList<TradeCityWithIndex> getDatas() {
        return cityListInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == HEAD) {
            View headEmpty = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cities_header_empty, parent, false);
            holder = new HeadViewHolder(headEmpty);
            return holder;
        } else if (viewType == WORD) {//字母
            View word = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cities_word, parent, false);
            holder = new WordViewHolder(word);
            return holder;
        } else {//城市
            View city = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cities_city, parent, false);
            holder = new CityViewHolder(city);
            return holder;
        }
    }


    /**
     * Walks the groups with the same counter as getItemViewType, so the holder's type always
     * matches what it is bound as. After a match the counter only grows past the position, so no
     * other row is bound even though the loop does not stop; each bind costs time linear in the
     * number of rows.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        //此处根据位置绑定字母或城市
        if (position == 0) {
            headViewHolder = (HeadViewHolder) holder;
            return;
        }
        int count = 0;
        for (int i = 0; i < cityListInfo.size(); i++) {
            if (position == ++count) {
                WordViewHolder wordViewHolder = (WordViewHolder) holder;
                String letter = cityListInfo.get(i).getIndex();
                wordViewHolder.tvWord.setText(letter);
            } else {
                ArrayList<TradeCity> list = cityListInfo.get(i).getList();
                for (int j = 0; j < list.size(); j++) {
                    if (position == ++count) {
                        final TradeCity tradeCity = list.get(j);
                        CityViewHolder cityViewHolder = (CityViewHolder) holder;
                        cityViewHolder.tvCity.setText(tradeCity.getShort_name());
                        // Set again on each bind, so a recycled city row always reports the city
                        // it now shows; taps are ignored while no listener is set.
                        cityViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null)
                                    mListener.cityClick(tradeCity);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Example: groups A with 2 cities and B with 1 give 0 HEAD, 1 WORD, 2 and 3 CITY, 4 WORD, 5
     * CITY.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return HEAD;

        int count = 0;
        for (int i = 0; i < cityListInfo.size(); i++) {
            if (position == ++count) return WORD;

            ArrayList<TradeCity> list = cityListInfo.get(i).getList();
            for (int j = 0; j < list.size(); j++) {
                if (position == ++count) return CITY;
            }

        }
        // Reached only for positions beyond the layout; the base implementation returns 0, which
        // equals HEAD.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // With no city list only the header row exists.
        if (cityListInfo == null) return 1;
        int size = cityListInfo.size();
        // Number of groups plus number of cities, plus one for the header; for the example above,
        // 2 + 3 + 1 = 6.
        for (int i = 0; i < cityListInfo.size(); i++) {
            size += cityListInfo.get(i).getList().size();
        }
        return size + 1;
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class WordViewHolder extends RecyclerView.ViewHolder {
        TextView tvWord;

        public WordViewHolder(View itemView) {
            super(itemView);
            tvWord = (TextView) itemView.findViewById(R.id.tv_word);
        }
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView tvCity;

        public CityViewHolder(View itemView) {
            super(itemView);
            tvCity = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }

    public interface CityClickListener {
        void cityClick(TradeCity tradeCity);
    }
}
