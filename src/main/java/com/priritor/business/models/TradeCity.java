/*
 * Describes one city entry with display name, app identifiers, pinyin forms and short names, all
 * as strings. Fields are public and also have getters. getCity_id, getShort_name, getCity_pinyin
 * and getShort_pinyin turn null into an empty string, while the other getters return null as is,
 * and direct field reads skip that substitution. newInstanceWithStr builds an instance from a
 * JSONObject through JSONUtil.
 */
package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;
import com.veldania.priritor.league.util.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class TradeCity implements DontObfuscateInterface,Serializable{
    public String id;
    public String show_name;
    public String appuuid;
    public String app_alias;
    public String first_pinyin;
    public String pinyin;
    public String city_id;
    public String short_name;
    public String city_pinyin;
    public String short_pinyin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShow_name()
    {
        return show_name;
    }

    public void setShow_name(String show_name)
    {
        this.show_name = show_name;
    }

    public String getAppuuid()
    {
        return appuuid;
    }

    public void setAppuuid(String appuuid)
    {
        this.appuuid = appuuid;
    }

    public String getApp_alias()
    {
        return app_alias;
    }

    public void setApp_alias(String app_alias)
    {
        this.app_alias = app_alias;
    }

    public String getFirst_pinyin()
    {
        return first_pinyin;
    }

    public void setFirst_pinyin(String first_pinyin)
    {
        this.first_pinyin = first_pinyin;
    }

    public String getPinyin()
    {
        return pinyin;
    }

    public void setPinyin(String pinyin)
    {
        this.pinyin = pinyin;
    }

    /**
     * Empty-string fallback: a city with no city_id returns "" here, so callers can test isEmpty()
     * without a null check. Code reading the public field directly still sees null.
     */
    public String getCity_id()
    {
        if(city_id == null)
        {
            return "";
        }
        return city_id;
    }

    public void setCity_id(String city_id)
    {
        this.city_id = city_id;
    }

    public String getShort_name()
    {
        if(short_name == null)
        {
            return "";
        }
        return short_name;
    }

    public void setShort_name(String short_name)
    {
        this.short_name = short_name;
    }

    public String getCity_pinyin()
    {
        if(city_pinyin == null)
        {
            return "";
        }
        return city_pinyin;
    }

    public void setCity_pinyin(String city_pinyin)
    {
        this.city_pinyin = city_pinyin;
    }

    public String getShort_pinyin()
    {
        if(short_pinyin == null)
        {
            return "";
        }
        return short_pinyin;
    }

    public void setShort_pinyin(String short_pinyin)
    {
        this.short_pinyin = short_pinyin;
    }

    /**
     * Creates a blank TradeCity, passes it with the given JSONObject to
     * JSONUtil.newInstaceFromJson, and returns that same instance. The parameter named str is a
     * JSONObject, not a String. Any field the helper does not set keeps its default null.
     */
    public static TradeCity newInstanceWithStr(JSONObject str)
    {
        TradeCity city = new TradeCity();
        JSONUtil.newInstaceFromJson(str, city);
        return city;
    }

}
