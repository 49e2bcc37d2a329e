/*
 * Lists help entries fetched from the server in a RecyclerView. onCreate binds an empty list to a
 * HelpAdapter, shows a loading indicator and subscribes to the help-list request through the base
 * class. On a zero result code the returned entries are appended to that same list and the adapter
 * is told to redraw. Otherwise the server's message, or the exception's message, is shown in a
 * dialog.
 */
package com.zalvirex.aivsr.ui.home;

import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvirex.aivsr.databinding.ActivityHelpBinding;
import com.zalvirex.aivsr.http.ApiService;
import com.zalvirex.aivsr.http.NetworkClient;
import com.zalvirex.aivsr.http.bean.HelpInfo;
import com.zalvirex.aivsr.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity {
    private static final String TAG = HelpActivity.class.getName();
    private ActivityHelpBinding binding;
    private HelpAdapter adapter;
    /**
     * Shared with the adapter by reference, so filling it and then calling notifyDataSetChanged is
     * what updates the list on screen.
     */
    private List<HelpInfo> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ActivityHelpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleBar.setTitle("使用帮助");
        binding.titleBar.setOnBackClickListener(this::finish);
        RecyclerView recyclerView = binding.recyclerView;
        items = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HelpAdapter(items);
        recyclerView.setAdapter(adapter);
        showLoading("加载中");
        subscribeRequest(NetworkClient.getClient().create(ApiService.class).getHelpList(), resp -> {
            this.hideLoading();
            if (resp.resultCode == 0) {
                items.addAll(resp.data);
                adapter.notifyDataSetChanged();
            } else {
                showCommonDialog(resp.resultMessage);
            }
        }, e -> {
            this.hideProgressbar();
            showCommonDialog(e.getMessage());
        });
    }
}
