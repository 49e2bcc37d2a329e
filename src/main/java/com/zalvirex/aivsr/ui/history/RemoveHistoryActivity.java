/*
 * Shows a paged list of the user's subtitle-removal history, and lets each entry be played,
 * refreshed, copied, saved to the album or deleted. onCreate wires up the list, pull-to-refresh
 * and a scroll listener, then posts a delayed refreshItems call that fetches the first page. Each
 * later call sends the current pageNo and, on success, advances it and appends the results to the
 * shared items list that the adapter renders. pageNo, loadingPage and items are the shared state;
 * pull-to-refresh, and a delete that empties the list, both reset pageNo to 0 before reloading.
 * Row actions arrive through the adapter's listener callbacks, and download callbacks are posted
 * to the UI thread with runOnUiThread before they touch any views.
 */
package com.zalvirex.aivsr.ui.history;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvirex.aivsr.R;
import com.zalvirex.aivsr.databinding.ActivityRemoveHistoryBinding;
import com.zalvirex.aivsr.http.ApiService;
import com.zalvirex.aivsr.http.NetworkClient;
import com.zalvirex.aivsr.http.bean.AIRemoveSubtitleInfo;
import com.zalvirex.aivsr.http.bean.AIRemoveSubtitleResp;
import com.zalvirex.aivsr.http.bean.BooleanResp;
import com.zalvirex.aivsr.http.bean.Configration;
import com.zalvirex.aivsr.http.bean.DeleteHistoryReq;
import com.zalvirex.aivsr.http.bean.HistoryRefreshReq;
import com.zalvirex.aivsr.http.bean.HistotyReq;
import com.zalvirex.aivsr.http.bean.RefreshResp;
import com.zalvirex.aivsr.ui.base.BaseActivity;
import com.zalvirex.aivsr.ui.base.CommonDialog;
import com.zalvirex.aivsr.ui.base.PlayerDialog;
import com.zalvirex.aivsr.ui.base.TitleBar;
import com.zalvirex.aivsr.util.PermissionUtils;
import com.zalvirex.aivsr.util.SpManage;
import com.zalvirex.aivsr.util.Utils;
import com.zalvirex.aivsr.util.VideoDownloader;
import com.luck.picture.lib.permissions.PermissionChecker;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the adapter's listener, so each row action lands in one of the on...Click
 * methods with that row's item, and for some actions its position or view holder.
 */
public class RemoveHistoryActivity extends BaseActivity implements HistoryItemAdapter.OnItemEventListener {
    private static final int REQUEST_WRITE_STORAGE = 1001;
    private  final static String TAG = RemoveHistoryActivity.class.getName();
    private ActivityRemoveHistoryBinding binding;
    /**
     * Created at the end of onCreate; onRequestPermissionsResult forwards every permission result
     * to it, so it has to exist before the first permission request.
     */
    private PermissionUtils permissionUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding =
                ActivityRemoveHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Log.d(TAG, "onCreate: ");
        // The notice text comes from the stored configuration's desc when one is saved, and
        // otherwise from a fixed string resource.
        Configration configration =  SpManage.getInstance().getConfigration();
        if( configration != null) {
            binding.notice.setText(configration.desc);
        }else{
            binding.notice.setText(R.string.qzm_1_10_wait_tip);
        }

        binding.titleBar.setTitle(R.string.history).
                        setOnBackClickListener(new TitleBar.OnBackClickListener() {
                            @Override
                            public void onBackClick() {
                                RemoveHistoryActivity.this.finish();
                            }
                        });
        // Retrying from the failed view requests the current pageNo again, so a failure while
        // loading page 3 retries page 3 rather than starting over.
        binding.failedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshItems();
            }
        });
        swipeRefreshLayout = binding.swipeRefreshLayout;
        recyclerView = binding.recyclerView;
        // 数据集
        items = new ArrayList<>();
        // 配置RecyclerView
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the items list itself; later code adds to it, replaces entries in
        // it and removes from it, then notifies the adapter of each change.
        adapter = new HistoryItemAdapter(this,items);
        recyclerView.setAdapter(adapter);

        adapter.setListener(this);
        // 设置下拉刷新的处理
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 清空列表，从第一页重新加载数据
                Log.d(TAG, "onRefresh: ");
                // Stale rows are cleared before pageNo is reset, so the first page is not appended
                // after old entries.
                items.clear();
                adapter.notifyDataSetChanged();
                pageNo = 0;
                refreshItems();
            }
        });
        // 加载更多数据
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) { // 只有当用户向下滑动时才触发
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    // Loads the next page once the last item is in view. For example, with 20
                    // items, the first visible at position 12 and 8 rows visible, 12 + 8 >= 20
                    // triggers a load, unless a page is still on its way.
                    if (!loadingPage && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // 在这里加载更多数据
                        refreshItems();
                    }
                }
            }
        });
        //初始化下加载状态
        swipeRefreshLayout.setRefreshing(true);      //开始下拉刷新
        // The list stays hidden behind the loading view until the first response arrives, while
        // the refresh spinner is already running; onItemsLoadComplete stops the spinner.
        showLoadingPage();

        // 延迟加载第一页数据
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first page request runs 100 ms after onCreate, through postDelayed on the
                // refresh layout.
                refreshItems();
            }
        }, 100);

        // 初始化 PermissionUtils
        permissionUtils = new PermissionUtils(this);
    }
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private List<AIRemoveSubtitleInfo> items;
    private HistoryItemAdapter adapter;
    /**
     * Zero-based index of the next page to request, sent as HistotyReq.page. For example, a first
     * response with 20 items moves it from 0 to 1, and the next scroll-triggered load asks for
     * page 1.
     */
    private int pageNo = 0;
    /**
     * True from the moment a request is enqueued until its response or failure arrives. Only the
     * scroll listener checks it, to avoid requesting the same page twice while scrolling.
     */
    private boolean loadingPage = false;
    /**
     * Requests page pageNo with 20 entries per page. Retrofit's enqueue delivers the callback on
     * Android's main thread, which is why the callback touches views and items directly.
     */
    private void refreshItems() {
        final ApiService apiService = NetworkClient.getClient().create(ApiService.class);
        HistotyReq req = new HistotyReq();
        req.page = pageNo;
        req.pageCount = 20;
        Call<AIRemoveSubtitleResp> call = apiService.aiRemoveSubTitleHistory(req);
        loadingPage = true;
        call.enqueue(new Callback<AIRemoveSubtitleResp>() {
            @Override
            public void onResponse(Call<AIRemoveSubtitleResp> call, Response<AIRemoveSubtitleResp> response) {
                loadingPage = false;
                if( response.isSuccessful()) {
                    List<AIRemoveSubtitleInfo> list = response.body().data;
                    Log.d(TAG, "onResponse: " + list) ;

                    // An empty first page shows the empty view. An empty later page goes to the
                    // else branch: pageNo still advances, nothing is added, and the data view
                    // stays visible.
                    if( pageNo == 0 && (list == null || list.isEmpty() )) {
                        //空列表
                        showEmptyPage();
                    }else{
                        pageNo++;
                        // 在处理完数据后，别忘了调用adapter.notifyDataSetChanged()
                        if (list != null) {
                            for( AIRemoveSubtitleInfo info : list) {
                                // 设置是否已保存位
                                info.saved = SpManage.getInstance().getSaved(info.url);
                                items.add(info);
                            }
                        }
                        // The data view reveals the swipe layout that showLoadingPage hid, and
                        // onItemsLoadComplete then stops the refresh spinner.
                        showDataView();
                        onItemsLoadComplete();
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    // The error text uses the body's resultMessage when a body was parsed, and
                    // otherwise the HTTP status message of the response.
                    showFailedPage(response.body() != null ? response.body().resultMessage : response.message());
                }
            }
            @Override
            public void onFailure(Call<AIRemoveSubtitleResp> call, Throwable t) {
                loadingPage = false;
                Log.e(TAG, "onResponse: " + t.getMessage());
                showFailedPage(t.getMessage());
            }
        });
    }
    /**
     * Each of the four show methods makes exactly one of the empty, failed, list and loading views
     * visible and hides the other three; this one also shows a toast with the reason.
     */
    private void showFailedPage(String tip) {
        showToast(tip);
        binding.empertyView.setVisibility(View.GONE);
        binding.failedView.setVisibility(View.VISIBLE);
        binding.swipeRefreshLayout.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.GONE);
    }
    private void showLoadingPage() {
        binding.empertyView.setVisibility(View.GONE);
        binding.failedView.setVisibility(View.GONE);
        binding.swipeRefreshLayout.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.VISIBLE);
    }
    private void showEmptyPage() {
        binding.empertyView.setVisibility(View.VISIBLE);
        binding.failedView.setVisibility(View.GONE);
        binding.swipeRefreshLayout.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.GONE);
    }

    private void showDataView() {
        binding.empertyView.setVisibility(View.GONE);
        binding.failedView.setVisibility(View.GONE);
        binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
    }
    private void onItemsLoadComplete() {
        // 结束下拉刷新状态
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(AIRemoveSubtitleInfo item) {
        // Entries without a result url, and entries whose expiredTime (compared against
        // currentTimeMillis, so in milliseconds) has passed, are ignored with no message.
        if (TextUtils.isEmpty(item.resultUrl)) {
            return;
        }
        if( item.expiredTime != null && item.expiredTime < System.currentTimeMillis()) {
            return;
        }
        // A local copy is looked up by resultUrl and played at once when it exists; otherwise the
        // video is downloaded first and then played.
        if (VideoDownloader.isFileExist(this, item.resultUrl)) {
            File file = VideoDownloader.getVideoPath(this, item.resultUrl);
            // 已经下载好了，直接播放
            PlayerDialog playerDialog = new PlayerDialog(this, file.getAbsolutePath());
            playerDialog.create();
            playerDialog.show();
            return;
        }
        // showProgress returns a TextView that the progress callback rewrites; hideProgressbar
        // removes it on both error and completion.
        TextView progressbar = showProgress(getString(R.string.downloading));

        // 本地没有，创建并启动视频下载任务，下载完成后播放
        VideoDownloader videoDownloader = new VideoDownloader(this, item.resultUrl, new VideoDownloader.VideoDownloadListener() {
            @Override
            public void onProgressUpdate(int progress) {
                // Each download callback goes through runOnUiThread before updating the progress
                // text or showing dialogs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressbar.setText("下载中(" + progress + ")%");
                    }
                });
            }
            @Override
            public void onError(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressbar();
                        showCommonDialog("下载失败，联系客服：" +  e.toString());
                    }
                });
            }
            @Override
            public void onCompleted(File f) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressbar();
                        // 已经下载好了，直接播放
                        PlayerDialog playerDialog = new PlayerDialog(RemoveHistoryActivity.this, f.getAbsolutePath());
                        playerDialog.create();
                        playerDialog.show();
                    }
                });
            }
        });
        videoDownloader.download(); // 开始下载
    }

    @Override
    public void onItemRefreshClick(AIRemoveSubtitleInfo item, int position) {
        // Asks the server for the task's current state by taskId. The request runs on the io
        // scheduler and the result is observed on the main thread.
        final ApiService apiService = NetworkClient.getClient().create(ApiService.class);
        HistoryRefreshReq req = new HistoryRefreshReq();
        req.taskId = item.taskId;
        Observable<RefreshResp> observable = apiService.aiRemoveSubTitleProgress(req);
        showLoading("刷新中...");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RefreshResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(RefreshResp resp) {
                        //网络请求成功，处理结果
                        hideLoading();
                        // A resultCode of 0 means success; any other value shows the server
                        // message appended to the refresh_failed text.
                        if( resp.resultCode != 0 ) {
                            showToast(String.format("%s%s", getString(R.string.refresh_failed),resp.resultMessage));
                        }else {
                            //更新当前item
                            // The saved flag is kept locally, so the new record reads it again.
                            resp.data.saved = SpManage.getInstance().getSaved(resp.data.url);
                            // Replaces the row at the position the adapter passed when it was
                            // clicked, and redraws only that row.
                            items.set(position, resp.data);
                            adapter.notifyItemChanged(position);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // 网络请求发生错误，处理错误
                        hideProgressbar();
                        // Any transport or parsing error is shown in a dialog with the exception
                        // message.
                        showCommonDialog(e.getMessage());
                    }
                    @Override
                    public void onComplete() {
                        // 请求完成，不包括调用onError()的情况
                    }
                });

    }

    @Override
    public void onCopyClick(AIRemoveSubtitleInfo item) {
        // Copies the result url, not the source url.
        Utils.copyToClipboard(this, item.resultUrl);
        showToast(getString(R.string.copy_success));
    }

    public static void copyToClipboard(Context context, String text) {
        Utils.copyToClipboard(context, text);
    }

    /**
     * Below Android 10, saving needs the storage write permission. If it is missing, a dialog
     * explains why, and its positive button starts the request; Android 10 and above go straight
     * to downloadAndSave.
     */
    @Override
    public void onDownloadClick(AIRemoveSubtitleInfo item, HistoryItemAdapter.ViewHolder viewHolder) {
        // 检查Android版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Android 10 以下版本，需要检查存储权限
            if (!PermissionChecker.isCheckWriteExternalStorage(this)) {
                CommonDialog dialog = new CommonDialog(this);
                dialog.setContent(getString(R.string.permission_storage_write_tip));
                dialog.setPositiveClickLister(getString(R.string.go_open), new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 设置权限请求完成的回调
                        permissionUtils.setPermissionCallback(new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                // 权限已授予，开始下载并保存视频
                                downloadAndSave(item, viewHolder);
                            }
                            @Override
                            public void onPermissionDenied(List<String> permissions) {
                                // 处理用户拒绝授予权限的情况
                                new CommonDialog(RemoveHistoryActivity.this)
                                    .setCancelAble(true)
                                    .setContent( getString(R.string.permission_manual_open))
                                    .setNegativeClickLister( getString(R.string.cancel),null)
                                    .setPositiveClickLister(getString(R.string.go_open), new CommonDialog.OnDialogClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Once the permission is denied, this opens the app's
                                            // system settings page so the user can grant it by
                                            // hand.
                                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                                        }
                                    }).createShow();
                            }
                        });
                        // The callback is registered before the request starts, and the result
                        // reaches it through the forwarding in onRequestPermissionsResult.
                        permissionUtils.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // 请求权限
                        permissionUtils.requestPermissions();
                    }
                }).setNegativeClickLister(getString(R.string.cancel),null)
                        .setCancelAble(true)
                        .createShow();
            } else {
                // 已经有了写入权限，直接下载并保存视频
                downloadAndSave(item, viewHolder);
            }
        } else {
            // Android 10 及以上版本，不需要存储权限，直接下载并保存视频
            downloadAndSave(item, viewHolder);
        }
    }

    /**
     * Saves a cached file to the album right away, and otherwise downloads it first. Both paths
     * record the saved mark under item.url (not resultUrl) and set item.saved, so the row redraws
     * as saved.
     */
    private void downloadAndSave(AIRemoveSubtitleInfo item, final  HistoryItemAdapter.ViewHolder viewHolder) {
        if (VideoDownloader.isFileExist(this, item.resultUrl)) {
            File file = VideoDownloader.getVideoPath(this, item.resultUrl);
            // 已经下载好了，保存入相册
            try {
                VideoDownloader.saveVideoToAlbum(this, file.getAbsolutePath());
                showCommonDialog( "保存成功，请在相册中查看");
                //显示已保存
                SpManage.getInstance().setSaved(item.url, 1);
                item.saved = 1;
                // Uses the holder's current adapter position rather than an index stored at click
                // time, so the row is redrawn where it now sits.
                adapter.notifyItemChanged(viewHolder.getAbsoluteAdapterPosition());
            }catch (IOException e) {
                showCommonDialog("保存失败，联系客服:" + e.getMessage());
            }

            return;
        }
        TextView progressbar = showProgress("正在下载...");
        // 创建并启动视频下载任务
        VideoDownloader videoDownloader = new VideoDownloader(this, item.resultUrl, new VideoDownloader.VideoDownloadListener() {
            @Override
            public void onProgressUpdate(int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressbar.setText("下载中(" + progress + ")%");
                    }
                });
            }
            @Override
            public void onError(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressbar();
                        showCommonDialog("下载失败，联系客服：" +  e.toString());
                    }
                });
            }
            @Override
            public void onCompleted(File f) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            VideoDownloader.saveVideoToAlbum(RemoveHistoryActivity.this, f.getAbsolutePath());
                            showCommonDialog( "保存成功，请在相册中查看");
                            //显示已保存
                            SpManage.getInstance().setSaved(item.url, 1);
                            item.saved = 1;
                            adapter.notifyItemChanged(viewHolder.getAbsoluteAdapterPosition());
                        }catch (IOException e) {
                            showCommonDialog("保存失败，截图给客服：" + e.getMessage());
                        }
                        // The progress text is removed after the save attempt, whether saving
                        // succeeded or threw an IOException.
                        hideProgressbar();
                    }
                });
            }
        });
        videoDownloader.download(); // 开始下载
    }

    @Override
    public void onDeleteClick(AIRemoveSubtitleInfo item, final int position) {
        final ApiService apiService = NetworkClient.getClient().create(ApiService.class);
        DeleteHistoryReq req = new DeleteHistoryReq();
        req.ids = new ArrayList<>();
        req.ids.add(item.taskId);
        Observable<BooleanResp> observable = apiService.aiRemoveSubTitleDelete(req);
        showLoading("正在删除...");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BooleanResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(BooleanResp resp) {
                        //网络请求成功，处理结果
                        hideLoading();
                        if( resp.resultCode != 0 ) {
                            showToast("删除失败：" + resp.resultMessage);
                        }else {
                            // Removes the entry by object identity, but notifies the adapter using
                            // the position passed at click time.
                            items.remove(item);
                            adapter.notifyItemRemoved(position);
                            // When the last loaded row is removed, the list reloads from page 0.
                            // That shows the empty view if the server has no entries left, or the
                            // next remaining entries if it does.
                            if( items.size() == 0) {
                                pageNo = 0;
                                refreshItems();
                            }
                            //删除保存标记
                            SpManage.getInstance().removeSaved(item.url);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // 网络请求发生错误，处理错误
                        hideProgressbar();
                        showCommonDialog(e.getMessage());
                    }
                    @Override
                    public void onComplete() {
                        // 请求完成，不包括调用onError()的情况
                    }
                });
    }

    // 重写onRequestPermissionsResult方法以处理权限请求的结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The system result is passed up to the base class first, then forwarded to
        // permissionUtils, which calls the callback registered in onDownloadClick.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将权限请求的结果传递给PermissionUtils进行处理
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
