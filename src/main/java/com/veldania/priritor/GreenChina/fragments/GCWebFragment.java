/*
 * Search result page that shows people results in a CGridWebView, loading UrlConfig.GC_personlist
 * with the keyword and app name as query parameters. The WebViewClient keeps three flags
 * (mFirstLoad, redirect, loadingFinished) that decide whether a navigation stays in the web view
 * or opens a new page through IntentUtil.gotoWeb. initData resets mFirstLoad on creation, refresh
 * and resume. Long-pressing an image offers a save dialog. JavaScript clicks are copied into a
 * SearchResultItem and passed to ImJump2PriritorUtil.
 */
package com.veldania.priritor.GreenChina.fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.priritor.R;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.pop.ImageSaveDialog;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.utils.ImJump2PriritorUtil;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.MakeCookie;
import com.veldania.priritor.ydypt.ui.webview.CGridWebView;
import com.veldania.priritor.ydypt.utils.YDYBaseWebChromeClient;

import java.util.ArrayList;

public class GCWebFragment extends BaseTabFragment implements
        JavascriptInterface.OnJSClickListener, SearchDataPageView {

    private CGridWebView wv_grid;
    private SearchResultItem sri;

    /**
     * Holds the value returned by the last IMAndWebJump call.
     */
    private int isJsBack;
    /**
     * Set through setSearchKeyWord and URL-encoded into the person parameter by buildParams.
     */
    private String searchKeyWord;
    
	/** 记录是否刚加载这个页面*/
	private boolean mFirstLoad = false;
	/** 记录webview是否重定向*/
	private boolean redirect = false;
	/** 记录webview是否加载完成*/
	private boolean loadingFinished = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.layout_fragment_webgrid, null);
        initView(view);
        initData();
        return view;
    }

    public void initView(View view) {
        wv_grid = (CGridWebView) view
                .findViewById(R.id.wv_grid);
        wv_grid.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View longClickedView) {
				WebView.HitTestResult result = wv_grid.getHitTestResult();
				if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
						|| result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
					// Only image hits open the save dialog, and the hit's extra is passed to it.
					new ImageSaveDialog(getActivity(), 
							result.getExtra())
							.showBottonDialog();
				}
				// Returning false leaves the long press unconsumed, so the web view still gets it.
				return false;
			}
		});
        wv_grid.setHorizontalScrollBarEnabled(false);
        // pbHelp is inherited; the progress bar shows at once and hides in onPageFinished.
        pbHelp = new ProgressBarHelper(getActivity(), view.findViewById(R.id.ll_data_loading));
        pbHelp.showLoading();
        view.findViewById(R.id.ll_news_title).setVisibility(View.GONE);
        wv_grid.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingFinished = false;// 开始加载页面

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Trace: onPageStarted clears loadingFinished; a URL override during that load
                // sets redirect. The next finish then leaves loadingFinished false and only resets
                // redirect. A later finish with no redirect sets loadingFinished and clears
                // mFirstLoad.
                if (!redirect) {// 正常加载请求
                    loadingFinished = true;// 完成加载请求
                }

                if (loadingFinished && !redirect) {
                    // 从url加载网页结束
                    mFirstLoad = false;
                } else {
                    // REDIRECTED
                    redirect = false;
                }


                pbHelp.goneLoading();// 关闭进度条

            }

            @Override
            // 重定向
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A navigation while a page is still loading counts as a redirect rather than a
                // user click.
                if (!loadingFinished) {
                    // 从用户点击链接开始重定向

                    redirect = true;// 记录发生重定向
                }

                // Cookies are synced for every URL before deciding how to load it.
                MakeCookie.synCookies(getActivity(), url);
                return handleOverrideUrlLoading(view, url);
            }
        });
        wv_grid.getSettings().setGeolocationEnabled(true);
    }

    public void initData() {
        mFirstLoad = true;
    }

    @Override
    public void refresh() {
        super.refresh();
        initData();
    }

    /**
     * 覆写url处理的方法
     */
    private boolean handleOverrideUrlLoading(final WebView view, final String url) {
        final WebView.HitTestResult hitTestResult = view.getHitTestResult();
        if (hitTestResult != null) {
            // The hit-test type of the last touched element separates link and image taps from
            // other navigations; any other type, or no hit result, loads the URL in place.
            switch (hitTestResult.getType()) {
                case WebView.HitTestResult.UNKNOWN_TYPE:
                case WebView.HitTestResult.IMAGE_TYPE:
                case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                    // Decision table: no redirect and still loading loads in place; no redirect
                    // and loaded opens a new page; a redirect on the first load loads in place; a
                    // later redirect opens a new page only when loadingFinished is true.
                    if (!redirect) {
                        //用户点击的链接
                        if (!loadingFinished) {
                            view.loadUrl(url);
                            return true;
                        }
                        IntentUtil.gotoWeb(context, url, "");
                        return true;
                    } else {
                        // 重定向情况
                        if (mFirstLoad) {
                            // 刚开始加载的页面不进行重定向，只重置参数
                            view.loadUrl(url);
                            return true;
                        } else {
                            if (loadingFinished) {
                                // 点击网页中的链接，调用newactivity进行处理
                                IntentUtil.gotoWeb(context, url, "");
                                return true;
                            } else {
                                view.loadUrl(url);
                                return true;
                            }
                        }
                    }
                default:
                    break;
            }
        }
        view.loadUrl(url);
        return true;

    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onJSClick(JSClick cLick) {
        try {
            toSRIObj(cLick);
            isJsBack = ImJump2PriritorUtil.IMAndWebJump(getActivity(),
                    cLick, sri);

        } catch (Exception e) {
            // A failure during conversion or the jump is printed, and isJsBack keeps its previous
            // value.
            e.printStackTrace();
        }

    }

    private void toSRIObj(JSClick cLick) {
        // One SearchResultItem is reused, so each click overwrites the fields of the previous one.
        if (sri == null) {
            sri = new SearchResultItem();
        }
        sri.title_$eq(cLick.title());
        sri.keyword_$eq(cLick.keyword());
        sri.srpId_$eq(cLick.srpId());
        sri.md5_$eq(cLick.md5());
        sri.url_$eq(cLick.url());
        // The single image from the click is wrapped in a one-element list.
        ArrayList<String> images = new ArrayList<String>();
        images.add(cLick.image());
        sri.image_$eq(new ArrayList<String>(images));
        sri.description_$eq(cLick.description());
        sri.callback_$eq(cLick.getCallback());

    }

    @Override
    public void onHttpResponse(IRequest r) {
        super.onHttpResponse(r);
        r.getmId();

    }

    @Override
    public void onHttpError(IRequest r) {
        super.onHttpError(r);
        r.getmId();
    }


    @Override
    public void setLoadingAnim() {
        if (pbHelp != null) {
            pbHelp.showLoading();
        }
    }

    @Override
    public void setSearchKeyWord(String keyword) {
        this.searchKeyWord = keyword;

    }

    /**
     * This page does not use a property or sort type, so these setters have no effect.
     */
    @Override
    public void setSearchProperty(String property) {
    }

    @Override
    public void setSorttype(String sorttype) {
    }

    @Override
    public void clearOldData() {
        // Only the progress bar is shown; the current page stays until doRequest loads a new one.
        if (pbHelp != null) {
            pbHelp.showLoading();
        }
    }

    @Override
    public void doRequest() {
        if (wv_grid != null) {
            // Passing false clears the in-memory cache only, not files on disk, before the new
            // search URL is loaded.
            wv_grid.clearCache(false);
            wv_grid.loadUrl(UrlConfig.GC_personlist + buildParams());
        }
    }

    private String buildParams() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("?person=");
        // The keyword is URL-encoded so that spaces and symbols stay inside the person value, e.g.
        // "a b" becomes "a%20b".
        buffer.append(Uri.encode(searchKeyWord));
        buffer.append("&pfAppName=");
        buffer.append(AppInfoUtils.getPfAppName());
        return buffer.toString();
    }

    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mFilePathCallbackArray;
    YDYBaseWebChromeClient customWebChromeClient;

}
