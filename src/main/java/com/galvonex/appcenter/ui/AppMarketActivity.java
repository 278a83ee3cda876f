/*
 * Hosts an AppCategoryFragment in a container under a title bar that has a search button opening
 * AppCenterActivityOld. The fragment is added only on first creation, so a recreated activity does
 * not stack a second copy.
 */
package com.galvonex.appcenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.appcenter.R;
import com.galvonex.appcenter.apply.AppActivityUtils;

public class AppMarketActivity extends SwipeBackActivity {
    /**
     * Launches the screen with no extras, since onCreate reads nothing from the intent.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AppMarketActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_appcenter_app_market);
        initActionBar(this);
        initStatusBar();

        // Create a new Fragment to be placed in the activity layout
        if (savedInstanceState == null) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        AppCategoryFragment appCategoryFragment = new AppCategoryFragment();
        // This replace runs on the first onCreate only, placing a fresh AppCategoryFragment into
        // the container.
        fragmentTransaction.replace(R.id.fragment_container, appCategoryFragment);
        fragmentTransaction.commit();
        }
    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Gives the title bar the bg2 colour with both style flags set to true, and shows the
        // market title string.
        titleBar.setTitleBgColorAndStyle(R.color.bg2, true, true);
        titleBar.setTopTitle(R.string.m_appcenter_market);
        titleBar.setRightBtnStatus(View.VISIBLE);
        titleBar.setRightBtnIcon(R.drawable.selector_nav_btn_search);
        titleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Search opens AppCenterActivityOld with BUNDLE_SHOW_TYPE 2, like the search
                // buttons on the other app center screens.
                bundle.putInt("BUNDLE_SHOW_TYPE", 2);
                AppActivityUtils.startActivity(AppMarketActivity.this, AppCenterActivityOld.class,
                        bundle);

            }
        });
    }
}
