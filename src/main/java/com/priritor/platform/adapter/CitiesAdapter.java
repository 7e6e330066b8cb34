/*
 * Shows a city picker as one flat RecyclerView list. Position 0 is a header row for the current
 * city, followed by each group's index-word row and then that group's city rows. getItemCount,
 * getItemViewType and onBindViewHolder each walk the groups in the same order with a running
 * counter, so all three must stay in step or a holder is cast to the wrong type. Taps on the
 * header or on a city row reach the CityClickListener as a CityBean, and the header builds its own
 * CityBean from the current city.
 */
package com.priritor.platform.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritor.platform.module.CityListInfo;
import com.veldania.priritor.R;

import java.util.List;

public class CitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int HEAD = 0;
    private final int WORD = 1;
    private final int CITY = 2;
    /**
     * Holds the header holder most recently bound at position 0.
     */
    private HeadViewHolder headViewHolder;
    private Context mContext;
    private CitiesAdapter.CityClickListener mListener;
    private CityListInfo.CurrentCityBean currentCity;
    private List<CityListInfo.CitysBean> datas;

    /**
     * The current city and group list are read once here. getDatas returns this same list object,
     * so edits to it change what the adapter shows once it is notified.
     */
    public CitiesAdapter(Context context, CityListInfo data) {
        mContext = context;
        currentCity = data.getCurrentCity();
        datas = data.getCitys();
    }

    public void setListener(CityClickListener listener) {
        mListener = listener;
    }

    public List<CityListInfo.CitysBean> getDatas() {
        return datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == HEAD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cities_header, parent, false);
            return new HeadViewHolder(view);
        } else if (viewType == WORD){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cities_word, parent, false);
            return new WordViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cities_city, parent, false);
            return new CityViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the header, and the cast relies on getItemViewType returning HEAD for the
        // same position.
        if (position == 0) {
            headViewHolder = (HeadViewHolder) holder;
            initHeadViewHolder(headViewHolder);
            return;
        }
        // Positions after the header run through each index word followed by its cities
        int count = 0;
        // Example: group A with two cities and group B with one give position 1 for word A, 2 and
        // 3 for A's cities, 4 for word B and 5 for B's city. Each ++count advances one row, and
        // the inner loop runs only when the position is not the group's word row.
        for (int i = 0; i < datas.size(); i++) {
            if (position == ++count) {
                WordViewHolder wordViewHolder = (WordViewHolder) holder;
                wordViewHolder.tvWord.setText(datas.get(i).getIndex());
            } else {
                List<CityListInfo.CitysBean.CityBean> city = datas.get(i).getCity();
                for (int j = 0; j < city.size(); j++) {
                    if (position == ++count) {
                        final CityListInfo.CitysBean.CityBean cityBean = city.get(j);
                        CityViewHolder cityViewHolder = (CityViewHolder) holder;
                        cityViewHolder.tvCity.setText(cityBean.getKeyword());
                        // The listener field is read at click time, so a listener set after
                        // binding still gets the click, and the final cityBean captures this row's
                        // city.
                        cityViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null) {
                                    mListener.cityClick(cityBean);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    private void initHeadViewHolder(HeadViewHolder viewHolder) {
        viewHolder.tvCity.setText(currentCity.getKeyword());
        // A header click sends a new CityBean carrying only the current city's keyword and srpId,
        // so listeners handle both row kinds through one method.
        viewHolder.rl_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    CityListInfo.CitysBean.CityBean cityBean = new CityListInfo.CitysBean.CityBean();
                    cityBean.setKeyword(currentCity.getKeyword());
                    cityBean.setSrpId(currentCity.getSrpId());
                    mListener.cityClick(cityBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // With no groups, only the header row is counted.
        if (datas == null) {
            return 1;
        }
        // Counts one row per group for its index word, adds each group's cities, then adds one for
        // the header. The example groups give 2 + 3 + 1 = 6.
        int count = datas.size();
        for (int i = 0; i < datas.size(); i++) {
            count += datas.get(i).getCity().size();
        }
        return count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD;
        }
        int count = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (position == ++count) {
                return WORD;
            } else {
                List<CityListInfo.CitysBean.CityBean> city = datas.get(i).getCity();
                for (int j = 0; j < city.size(); j++) {
                    if (position == ++count) {
                        return CITY;
                    }
                }
            }
        }
        // Reached only for positions past the last counted row.
        return super.getItemViewType(position);
    }

    public interface CityClickListener {
        void cityClick(CityListInfo.CitysBean.CityBean data);
    }

    public static class WordViewHolder extends RecyclerView.ViewHolder {
        TextView tvWord;
        public WordViewHolder(View itemView) {
            super(itemView);
            tvWord = itemView.findViewById(R.id.tv_word);
        }
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView tvCity;
        public CityViewHolder(View itemView) {
            super(itemView);
            tvCity = itemView.findViewById(R.id.tv_city);
        }
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tvCity;
        View rl_city;
        public HeadViewHolder(View itemView) {
            super(itemView);
            tvCity = itemView.findViewById(R.id.tv_city);
            rl_city = itemView.findViewById(R.id.rl_city);
        }
    }
}
