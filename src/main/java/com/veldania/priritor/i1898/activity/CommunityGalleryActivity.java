/*
 * Shows a community's photos grouped by day, loaded page by page from the server, and lets the
 * user upload photos from the camera or from an album. getData sends a list request whose id
 * (150001 for the first page or a refresh, 150003 for the next page) later selects the branch in
 * onHttpResponse and onHttpError. A first page clears the DelegateAdapter and rebuilds it, while a
 * next page is appended; each day adds a title adapter and a four-column image grid adapter.
 * lasttime (the paging cursor) and hasmore (the gate on the scroll listener) are shared by the
 * request, scroll and response code. Uploads go through UploadImagePresenter and then a request
 * with id 80007, whose success reloads the first page.
 */
package com.veldania.priritor.i1898.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.activity.CircleSelImgGroupActivity;
import com.veldania.priritor.i1898.net.module.CommunityPhotoBean;
import com.veldania.priritor.i1898.net.module.CommunityPhotoDayListBean;
import com.veldania.priritor.i1898.net.module.CommunityPhotoListBean;
import com.veldania.priritor.i1898.net.request.CommunityPhotoListRequest;
import com.veldania.priritor.i1898.net.request.CommunityUploadPhotoRequest;
import com.veldania.priritor.i1898.presenter.UploadImagePresenter;
import com.veldania.priritor.i1898.view.BaseDelegeteAdapter;
import com.veldania.priritor.i1898.view.BaseViewHolder;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.uikit.MMAlert;
import com.veldania.priritor.utils.CollectionUtils;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.ToastUtil;
import com.veldania.priritor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CommunityGalleryActivity extends BaseActivity implements IVolleyResponse,
        ProgressBarHelper.ProgressBarClickListener, View.OnClickListener {

    /**
     * Read from the "org_alias" extra and sent with every list and upload request.
     */
    private String mOrg_alias;

    private DelegateAdapter mDelegateAdapter;
    private BaseDelegeteAdapter mBottomAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Day groups shown so far: replaced by a non-empty first page and extended by each non-empty
     * next page.
     */
    private ArrayList<CommunityPhotoDayListBean> data = new ArrayList<>();
    /**
     * Set true after a successful page; the scroll listener clears it before asking for the next
     * page, so further scroll events send no duplicate request until a response arrives.
     */
    private boolean hasmore;
    /**
     * Paging cursor sent with each list request: reset to "0" for the first page and taken from
     * each non-empty response.
     */
    private String lasttime;
    private TextView tvUpload;
    /**
     * MediaStore entry created before the camera starts; the camera writes into it, and
     * onActivityResult deletes it when the capture is not confirmed.
     */
    private Uri imageFileUri;
    private android.app.ProgressDialog progressDialog;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Puts the alias under "org_alias", the key initData reads back.
     */
    public static void invoke(Context context, String org_alias) {
        Intent intent = new Intent(context, CommunityGalleryActivity.class);
        intent.putExtra("org_alias", org_alias);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_activity_gallery);
        initData();
        initView();

    }

    /**
     * The alias must be read before getData, because the request sends it.
     */
    private void initData() {
        mOrg_alias = getIntent().getStringExtra("org_alias");
        getData(150001);
    }

    /**
     * The dialog is built once and reused; it cannot be cancelled by the user, so it stays until
     * an 80007 response or error dismisses it.
     */
    public void showProcessDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("正在发送...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    private void initView() {
        // The loading view starts hidden; the first-page branches later switch it to the no-data
        // or network-error state, and its click listener is this activity's clickRefresh.
        pbHelp = new ProgressBarHelper(this, findViewById(R.id.ll_data_loading));
        pbHelp.setProgressBarClickListener(this);
        pbHelp.goneLoading();

        tvUpload = (TextView) findViewById(R.id.tv_upload_img);

        findViewById(R.id.button_back).setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        setRefresh();

        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPickDialog();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.rc_live);

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // A dedicated pool keeps up to 20 recycled views of type 1, the type every image grid
        // adapter returns.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(1, 20);

        mDelegateAdapter = new DelegateAdapter(layoutManager, true);

        mRecyclerView.setAdapter(mDelegateAdapter);

        mBottomAdapter = new BaseDelegeteAdapter(this, new LinearLayoutHelper(), R
                .layout.list_refresh_footer, 1) {
            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {

            }

            @Override
            public int getItemViewType(int i) {
                return 0;
            }
        };


        // Load the next page once the last item becomes visible
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with 10 rows in all, totalCount is 9, so the next page is asked for
                // once row 9 is visible; lastPos > 0 keeps an empty list (position -1) or a lone
                // first row from sending it.
                if (hasmore) {
                    int lastPos = ((VirtualLayoutManager) (recyclerView.getLayoutManager()))
                            .findLastVisibleItemPosition();
                    int totalCount = recyclerView.getAdapter().getItemCount() - 1;

                    if (lastPos > 0 && lastPos >= totalCount) {
                        // Cleared before sending, so the stream of onScrolled calls near the end
                        // sends one request rather than many.
                        hasmore = false;
                        getData(150003);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        };

        mRecyclerView.addOnScrollListener(listener);

    }

    /**
     * Pull-to-refresh reloads the first page; the spinner is stopped in the first-page response
     * and error branches.
     */
    private void setRefresh() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                clickRefresh();
            }
        });
    }

    /**
     * Appends, for each day, a one-row title adapter and a four-column grid with one cell per
     * picture, after whatever adapters already exist, which is why the first-page branch clears
     * first. Example: days with 3 and 6 pictures add four adapters, showing a title, one grid row,
     * a title and two grid rows. A null list adds nothing.
     */
    private void setPhotoData(ArrayList<CommunityPhotoDayListBean> photoDayData) {

        if (photoDayData == null) {
            return;
        }

        for (int i = 0; i < photoDayData.size(); i++) {

            // Final so that both anonymous adapters below capture this day's bean and each binds
            // its own title and pictures.
            final CommunityPhotoDayListBean dayListBean = photoDayData.get(i);

            BaseDelegeteAdapter tilte = new BaseDelegeteAdapter(this, new LinearLayoutHelper
                    (), R.layout
                    .i1898_gallery_title_item, 1) {
                @Override
                public void onBindViewHolder(BaseViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    TextView view = (TextView) holder.getView(R.id.tv_title);
                    view.setText(dayListBean.title);
                }

                @Override
                public int getItemViewType(int position) {
                    return super.getItemViewType(position);
                }
            };

            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
            // With auto-expand off, a short last row keeps quarter-width cells instead of
            // stretching them to fill the row.
            gridLayoutHelper.setAutoExpand(false);
            BaseDelegeteAdapter image = new BaseDelegeteAdapter(this,
                    gridLayoutHelper, R.layout
                    .i1898_gallery_image_item,
                    dayListBean.getPiclist().size()) {

                @Override
                public void onBindViewHolder(@NonNull BaseViewHolder holder, final int
                        position) {
                    ImageView view = (ImageView) holder.getView(R.id.imageview);
                    // The grid's item count is the piclist size, so position always indexes a
                    // valid picture.
                    String url = dayListBean.getPiclist().get(position).getImg_url();
                    // Thumbnails are decoded at 100x100 through the application context and cached
                    // on disk in every form.
                    Glide.with(getApplicationContext())
                            .load(url)
                            .apply(new RequestOptions().placeholder(R.drawable
                                    .default_gray).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontAnimate()
                                    .override(100, 100))
                            .into(view);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpToBig(view, dayListBean.getPiclist(), position);
                        }
                    });
                }

                @Override
                public int getItemViewType(int position) {
                    // Type 1 is the type the recycled view pool reserves 20 slots for.
                    return 1;
                }
            };

            mDelegateAdapter.addAdapter(tilte);
            mDelegateAdapter.addAdapter(image);
        }
        mDelegateAdapter.notifyDataSetChanged();
    }

    /**
     * Only the first-page id resets the cursor to "0"; a next-page request reuses the lasttime
     * saved from the previous response.
     */
    private void getData(int mId) {
        switch (mId) {
            case 150001:
                lasttime = "0";
                break;
        }
        CommunityPhotoListRequest request = new CommunityPhotoListRequest(mId, this);
        request.setParams(mOrg_alias, lasttime);
        CMainHttp.getInstance().doRequest(request);

    }

    /**
     * Item 0 starts the camera (request code 2) and item 1 the album picker (request code 1); both
     * come back through onActivityResult.
     */
    public void showPickDialog() {
        MMAlert.showAlert(this, getString(R.string.pick_dialog_title), getResources()
                .getStringArray(R.array.picks_item), null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        try {
                            ContentValues values = new ContentValues();
                            // Inserting an empty row yields a Uri the camera app can write the
                            // full-size image into.
                            imageFileUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            if (imageFileUri != null) {
                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                                // Only starts the camera when some app can handle the capture
                                // intent; otherwise a toast explains why nothing happens.
                                if (Utils.isIntentSafe(CommunityGalleryActivity.this,
                                        intent))
                                    startActivityForResult(intent, 2);
                                else
                                    PririTorToast
                                            .makeText(
                                                    CommunityGalleryActivity.this,
                                                    getString(R.string.dont_have_camera_app),
                                                    Toast.LENGTH_SHORT).show();
                            } else {
                                PririTorToast.makeText(CommunityGalleryActivity.this,
                                        getString(R.string.cant_insert_album), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (Exception e) {
                            PririTorToast.makeText(CommunityGalleryActivity.this,
                                    getString(R.string.cant_insert_album), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    case 1:
                        Intent intent = new Intent(CommunityGalleryActivity.this,
                                CircleSelImgGroupActivity.class);
                        // The picker reports its selection with result code 512, which
                        // onActivityResult checks instead of request code 1.
                        intent.putExtra("piclen", 0);
                        startActivityForResult(intent, 1);
                        break;
                }
            }
        });
    }

    private void jumpToBig(View view, ArrayList<CommunityPhotoBean> data, int currentPositon) {
        CommunityGalleryBigImageActivity.invoke(this, view, currentPositon, data);

    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        int mId = request.getmId();

        // The request id chosen in getData or sendUploadRequest picks the branch.
        switch (mId) {
            case 150001:
                CommunityPhotoListBean listBean = (CommunityPhotoListBean) request.getResponse();
                ArrayList<CommunityPhotoDayListBean> list = listBean.getList();
                // An empty first page shows the no-data state and leaves hasmore and the shown
                // adapters unchanged.
                if (CollectionUtils.isEmpty(list)) {
                    pbHelp.showNoData();
                    refreshLayout.setRefreshing(false);
                } else {
                    pbHelp.goneLoading();
                    // Saves the cursor, replaces the data and removes all sub-adapters before
                    // rebuilding, so a refresh does not duplicate day groups; hasmore then enables
                    // paging.
                    lasttime = listBean.getLasttime();
                    data = list;
                    mDelegateAdapter.clear();
                    setPhotoData(data);
                    refreshLayout.setRefreshing(false);
                    hasmore = true;
                }
                break;
            case 150003:
                CommunityPhotoListBean listBeanMore = (CommunityPhotoListBean) request.getResponse();
                ArrayList<CommunityPhotoDayListBean> listMore = listBeanMore.getList();
                // A non-empty page advances the cursor and appends its day groups after the
                // existing ones.
                if (listMore.size() > 0) {
                    lasttime = listBeanMore.getLasttime();
                    data.addAll(listMore);
                    setPhotoData(listMore);
                }
                // Paging is re-enabled whenever anything is shown, even after an empty page, so
                // reaching the end again asks for another page.
                if (!CollectionUtils.isEmpty(data)) {
                    hasmore = true;
                }
                break;
            // After an upload the first page is reloaded so the new photo appears.
            case 80007:
                ToastUtil.show(this, "图片上传成功");
                progressDialog.dismiss();
                clickRefresh();
                break;
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);
        int mId = request.getmId();

        switch (mId) {
            case 150001:
                pbHelp.showNetError();
                refreshLayout.setRefreshing(false);
                break;
            case 150003:
                // hasmore stays false, so scrolling does not ask again until a successful page
                // sets it back to true.
                hasmore = false;
                setPhotoData(null);
                break;
            case 80007:
                progressDialog.dismiss();
                ToastUtil.show(this, "图片上传失败");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture leaves an empty MediaStore row, which is removed here.
        if (requestCode == 2 && resultCode != Activity.RESULT_OK && imageFileUri != null) {
            getContentResolver().delete(imageFileUri, null, null);
            imageFileUri = null;
        }

        // Images picked from the album
        if (resultCode == 512) {
            if (data != null) {
                ArrayList<String> imgpaths = data.getStringArrayListExtra("imgseldata");
                uploadImage(imgpaths);
            }
        }

        if (resultCode == Activity.RESULT_OK) {
            int degree = 0;
            String imagePath = "";
            switch (requestCode) {
                case 2:
                    if (imageFileUri != null) {
                        // The camera Uri is turned into a file path, and that single path goes
                        // through the same upload as album picks.
                        imagePath = Utils.getPicPathFromUri(imageFileUri, this);
                        if (!StringUtils.isEmpty(imagePath)) {
                            degree = ImageUtil.readPictureDegree(imagePath);
                        }
                        Matrix matrix = new Matrix();
                        if (degree != 0) {
                            matrix.preRotate(degree);
                        }
                        Log.v("Lumen", "相机拍照imageFileUri != null:" + imagePath);
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(imagePath);
                        uploadImage(paths);
                    } else {
                        // Without a Uri there is no captured file to upload, so only an error
                        // toast is shown.
                        ToastUtil.show(this, R.string.self_get_image_error);
                        return;
                    }
                    break;
            }
        }

    }

    /**
     * Shows the sending dialog, uploads the local files through the presenter, and on success
     * passes the returned image strings to sendUploadRequest.
     */
    private void uploadImage(List<String> paths) {
        showProcessDialog();
        UploadImagePresenter.with(this).setUploadImageView(new UploadImagePresenter
                .UploadImageView() {
            @Override
            public void uploadSuccess(List<String> images) {
                sendUploadRequest(images);
            }

            @Override
            public void uploadFail(String error) {

            }
        }).doUploadImage(paths);

    }

    /**
     * Joins the paths with commas and drops the trailing one: ["a","b"] builds "a,b," and
     * deleteCharAt leaves "a,b". An empty list shows a failure toast and sends the request with
     * empty data.
     */
    private void sendUploadRequest(List<String> paths) {
        String data = "";
        if (!paths.isEmpty()) {
            StringBuilder urls = new StringBuilder();
            for (String url : paths) {
                urls.append(url).append(",");
            }
            urls = urls.deleteCharAt(urls.length() - 1);
            data = urls.toString();
        } else {
            ToastUtil.show(this, "图片上传失败");
        }
        CommunityUploadPhotoRequest request = new CommunityUploadPhotoRequest(80007, this);
        request.setParams(mOrg_alias, data);
        CMainHttp.getInstance().doRequest(request);
    }

    /**
     * Shared by pull-to-refresh, the retry click on the loading view and a successful upload; each
     * reloads the first page.
     */
    @Override
    public void clickRefresh() {
        getData(150001);
    }

    /**
     * Only the back button is routed here; the upload button has its own listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }
}
