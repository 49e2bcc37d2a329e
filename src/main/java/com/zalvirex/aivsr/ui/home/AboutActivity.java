/*
 * Shows a static about screen. It inflates its layout through view binding, sets a fixed version
 * label and closes on the title bar's back action. Tapping the record-number view opens
 * WebActivity on a fixed address.
 */
package com.zalvirex.aivsr.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zalvirex.aivsr.databinding.ActivityAboutBinding;
import com.zalvirex.aivsr.ui.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    private static final String TAG = AboutActivity.class.getName();
    private ActivityAboutBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, because window features must be requested before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleBar.setOnBackClickListener(this::finish);
        binding.version.setText("版本号：v1.0.2");
        binding.beianhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this,WebActivity.class);
                // WebActivity reads this same "url" key in onCreate and passes it to loadUrl.
                intent.putExtra("url","https://beian.miit.gov.cn");
                startActivity(intent);
            }
        });
    }
}
