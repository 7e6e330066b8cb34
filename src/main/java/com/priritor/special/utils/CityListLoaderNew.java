/*
 * Builds the indexed city list for a picker from the bundled asset city_json_new.txt.
 * getLocalCityInfo reads the asset as one string through getFromAssets and parses it with Gson
 * into CityLocalNew. It then turns each index group into a TradeCityWithIndex whose cities are
 * TradeCity objects holding only a short name.
 */
package com.priritor.special.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.priritor.business.models.TradeCity;
import com.priritor.business.models.TradeCityWithIndex;
import com.priritor.platform.module.CityLocalNew;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CityListLoaderNew {
	 
    /**
     * Twenty-two capital index letters, with I, O, U and V left out.
     */
    public final static String[] data = { "A", "B", "C", "D", "E", "F", "G","H", "J", "K", "L",
                                            "M", "N", "P", "Q", "R","S", "T", "W", "X", "Y","Z" };
    public static ArrayList<TradeCityWithIndex> getLocalCityInfo(Context context) {
    	ArrayList<TradeCityWithIndex> mCitylists = new ArrayList<>();
        // An unreadable asset comes back as an empty string, from which Gson yields no object; the
        // resulting exception is caught below, so the caller gets an empty list instead of a
        // crash.
        String json = getFromAssets(context, "city_json_new.txt");
        try {
        	Gson gson = new Gson();
        	CityLocalNew localCity = gson.fromJson(json, CityLocalNew.class);
        	List<CityLocalNew.CitysBean> rows = localCity.getCitys();
        	if (rows != null && rows.size() > 0) {
    			for (int i = 0; i < rows.size(); i++) {
    				CityLocalNew.CitysBean rowObj = rows.get(i);
    				List<CityLocalNew.CitysBean.CityBean> cityRows = rowObj.getCity();
    				// A group with no cities is skipped, so no empty index header is added; groups
    				// keep the order they have in the file.
    				if (cityRows!=null && cityRows.size() > 0) {
    					ArrayList<TradeCity> tradeCities = new ArrayList<>();
    						for (int j = 0; j < cityRows.size(); j++) {
    							CityLocalNew.CitysBean.CityBean cityObj = cityRows.get(j);
    							String cityName = cityObj.getKeyword();
    							TradeCity area = new TradeCity();
    							// Only the keyword is copied, into short_name.
    							area.setShort_name(cityName);
    							tradeCities.add(area);
    						}
    					TradeCityWithIndex tradeCityWithIndex = new TradeCityWithIndex();
    					tradeCityWithIndex.setIndex(rowObj.getIndex());
    					tradeCityWithIndex.setList(tradeCities);
    					mCitylists.add(tradeCityWithIndex);
    				}
    			}
        	}

        } catch (Exception e) {
            e.printStackTrace();
        }
               
        return mCitylists;
    }
	/**
	 * 获取assets中的内容
	 * 
	 * @param context
	 * @param path
	 * @return
	 */
	public static String getFromAssets(Context context, String path) {
		String result = "";
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(context
					.getResources().getAssets().open(path));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			// Lines are joined without their line breaks.
			while ((line = bufReader.readLine()) != null)
				result = result + line;
		} catch (Exception e) {
			e.printStackTrace();
			// A failure part way through discards what was already read, so the caller gets either
			// the whole file or an empty string, never partial content.
			result = "";
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
