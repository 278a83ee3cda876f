package com.melvenix.android.ui.homemain;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 首页各标签页的基类：视图建好后加载一次数据，可先处理返回键
 */
public abstract class BaseFragmentHomeMainFeature extends Fragment {

    private boolean dataInitialized;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!dataInitialized) {
            dataInitialized = true;
            onInitData();
        }
    }

    protected abstract void onInitData();

    /**
     * 首页把返回键先交给当前标签页；返回 true 表示已处理
     */
    public boolean onBackPressed() {
        return false;
    }
}
