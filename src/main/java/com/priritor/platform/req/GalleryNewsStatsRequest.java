/*
 * Reports the paging and source details of a photo gallery view to a stats endpoint. send is the
 * usual entry point: it builds a request, fills its query parameters and hands it to the shared
 * CMainHttp dispatcher.
 */
package com.priritor.platform.req;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class GalleryNewsStatsRequest extends BaseUrlRequest {

    public GalleryNewsStatsRequest(int i, IVolleyResponse mResponse) {
        super(i, mResponse);
    }

    @Override
    public int getMethod() {
        // Fixed method code 0, whatever value the constructor received.
        return 0;
    }

    @Override
    public String getUrl() {
        return HOST + "photos/details.log.groovy";
    }

    public void setParams(int totalPgage , int pgage, String clickfrom , String channelname ,
                          String mid, String pushfrom, String url, String keyword ,String srpId){
        // Ints become decimal text by concatenation, so page 3 of 12 sends pageNo "3" and
        // totalPage "12". The current page is the second argument, not the first.
        addParams("pageNo", pgage + "");
        addParams("totalPage", totalPgage + "");
        addParams("clickfrom", clickfrom);
        addParams("channelname", channelname);
        addParams("mid", mid);
        addParams("pushfrom", pushfrom);
        addParams("url", url);
        addParams("keyword", keyword);
        addParams("srpId", srpId);
    }

    public static void send(int totalPgage , int pgage, String clickfrom , String channelname ,
                            String mid, String pushfrom, String url, String keyword ,String srpId ){
        // No response listener is given, so the caller gets nothing back from this request.
        GalleryNewsStatsRequest request = new GalleryNewsStatsRequest(0, null);
        request.setParams(totalPgage , pgage , clickfrom , channelname , mid , pushfrom , url , keyword , srpId);
        CMainHttp.getInstance().doRequest(request);
    }
}
