package com.priritor.business.utils;

public class CityListLoader {
}
