package com.veldania.priritor.module.listmodule;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.priritor.business.models.BusinessDynamicCommunityItemData;
import com.priritor.business.models.BusinessDynamicItemBean;
import com.veldania.priritor.module.LocationButtonItemBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the {@link BaseListData} subclass that a list row's "viewType" names; a community's dynamic
 * row (one with a "dytype") becomes the bean its dytype needs: 3 a community post
 * ({@link BusinessDynamicCommunityItemData}), any other a news link or live ({@link BusinessDynamicItemBean}).
 * Other rows become {@link DefaultItemBean}. Register it for BaseListData on a GsonBuilder.
 */
public class ListDeserializer implements JsonDeserializer<BaseListData> {

    public static final int VIEW_TYPE_FOCUS = 20;
    public static final int VIEW_TYPE_CROUSEL = 21;
    public static final int VIEW_TYPE_HOT_RECOMMEND = 30;
    public static final int VIEW_TYPE_LIVE = 40;
    public static final int VIEW_TYPE_LIVE_FORECAST = 41;
    /** The located city's row, with its button to switch city. */
    public static final int VIEW_TYPE_LOCATION_BUTTON = 62;

    private static final Map<Integer, Class<? extends BaseListData>> TYPES =
            new HashMap<Integer, Class<? extends BaseListData>>();

    static {
        TYPES.put(VIEW_TYPE_FOCUS, SigleBigImgBean.class);
        TYPES.put(VIEW_TYPE_CROUSEL, CrouselItemBean.class);
        TYPES.put(VIEW_TYPE_HOT_RECOMMEND, HotRecommendItemBean.class);
        TYPES.put(VIEW_TYPE_LIVE, LiveItemBean.class);
        TYPES.put(VIEW_TYPE_LIVE_FORECAST, LiveForecastBean.class);
        TYPES.put(VIEW_TYPE_LOCATION_BUTTON, LocationButtonItemBean.class);
    }

    @Override
    public BaseListData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject obj = json.getAsJsonObject();
        JsonElement viewType = obj.get("viewType");
        Class<? extends BaseListData> type = null;
        if (viewType != null && viewType.isJsonPrimitive()) {
            try {
                type = TYPES.get(viewType.getAsInt());
            } catch (NumberFormatException e) {
                type = null;
            }
        }
        JsonElement dytype = obj.get("dytype");
        if (type == null && dytype != null && dytype.isJsonPrimitive()) {
            type = "3".equals(dytype.getAsString()) ? BusinessDynamicCommunityItemData.class : BusinessDynamicItemBean.class;
        }
        BaseListData data = context.deserialize(obj, type == null ? DefaultItemBean.class : type);
        if (data != null) {
            data.setJsonResource(obj.toString());
        }
        return data;
    }
}
