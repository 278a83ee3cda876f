/*
 * Base for home tab fragments that calls the subclass's onInitData once per fragment instance,
 * after its first view is created. It also offers a helper that shows the user's photo and a
 * back-key hook that reports unhandled by default.
 */
package com.melvenix.android.ui.homemain;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.base.BaseFragment;
import com.melvenix.android.image.ImageLoader;
import com.mlfjnp.yzj.R;

/**
 * 首页各标签页的基类：视图建好后加载一次数据，可先处理返回键
 */
public abstract class BaseFragmentHomeMainFeature extends BaseFragment {

    /**
     * The flag belongs to the instance and outlives view recreation, so a rebuilt view does not
     * reload data; a new instance starts false.
     */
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
     * 头像显示当前用户的照片
     */
    protected void setupAvatar(ImageView avatarView) {
        // Loads Me's photo URL resized with 180, showing the default person drawable until it
        // loads or when it fails.
        ImageLoader.display(getActivity(), ImageLoader.resizeUrl(Me.get().photoUrl, 180), avatarView,
                R.drawable.common_img_people, false);
    }

    /**
     * 首页把返回键先交给当前标签页；返回 true 表示已处理
     */
    public boolean onBackPressed() {
        return false;
    }
}
