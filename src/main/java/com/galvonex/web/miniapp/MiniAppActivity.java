/*
 * Hosts a mini app page. onCreate reads launch parameters from the intent, hands the web view,
 * layout containers and title bar to a MiniAppPresenter, then starts loading, and every later
 * lifecycle, back and result event is forwarded to that presenter. When the intent carries a
 * multiple-task id, the activity registers itself with MultipleTaskStackManager under that id. In
 * that case, backing out moves the whole task to the background instead of finishing, and finish
 * removes the registration.
 */
package com.galvonex.web.miniapp;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melvenix.android.ui.SwipeBackActivity;
import com.mlfjnp.yzj.R;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.router.MultipleTaskStackManager;
import com.galvonex.service.app.AppServiceFacade;
import com.galvonex.web.view.SampleWebView;

public class MiniAppActivity extends SwipeBackActivity {
    private MiniAppPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_miniapp);
        MiniAppTitleBar titleBar = findViewById(R.id.titlebar_mini);
        SampleWebView mWebView = findViewById(R.id.act_web_swv);

        RelativeLayout root = findViewById(R.id.act_web_root);
        ViewGroup controller = findViewById(R.id.act_web_content);
        View statePage = findViewById(R.id.act_web_refresh);

        MiniAppParams params = new MiniAppParams.Builder(getIntent()).build();
        // The presenter is built before any init call because every later step and lifecycle
        // method goes through it; loading starts only after the container, views and refresh page
        // are set.
        presenter = new MiniAppPresenter(this, mWebView, params.getForceX5());
        presenter.initWebContainer(controller);
        presenter.initViews(root, controller, titleBar);
        presenter.setRefreshView(statePage);
        presenter.loadMiniApp(params);
        Intent intent = getIntent();
        if (null != intent && MultipleTaskStackManager.hasTaskId(intent)) {
            MultipleTaskStackManager.getInstance().putActivity(intent.getStringExtra("multipleTaskId"), this);
            //set recents title
            AppEntity singleApp = AppServiceFacade.getAppEntity(intent.getStringExtra("multipleTaskId"));
            if (singleApp != null && singleApp.getAppName() != null) {
                setTaskDescription(new ActivityManager.TaskDescription(singleApp.getAppName()));
            }
        }
        onAfterCreate();
    }

    /**
     * Empty hook run at the end of onCreate, after loading has started, for subclasses to extend.
     */
    protected void onAfterCreate() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onBackPressed() {
        // The presenter gets the first chance to consume back; only when it returns false does the
        // activity either leave or move its task to the background.
        if (!presenter.handleBack()) {
            if (MultipleTaskStackManager.hasTaskId(getIntent())) {
                moveTaskToBack(true);
            } else {
                super.onBackPressed();
            }
        }
    }

    public void finishOrMoveToBack(){
        if (MultipleTaskStackManager.hasTaskId(getIntent())) {
            moveTaskToBack(true);
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        presenter.onFinish();
        Intent intent = getIntent();
        if (null != intent && MultipleTaskStackManager.hasTaskId(intent)) {
            MultipleTaskStackManager.getInstance().removeActivity(intent.getStringExtra("multipleTaskId"));
        }
        super.finish();
        // Applied after super.finish so the closing animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.hold, R.anim.bottom_to_top_out);
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

}
