package com.priritor.business.utils;

import com.priritor.special.utils.CityListLoaderNew;

/**
 * Builds the indexed city list from the bundled city asset; the loading itself is shared with
 * {@link CityListLoaderNew} (static getLocalCityInfo(Context)).
 */
public class CityListLoader extends CityListLoaderNew {
}
