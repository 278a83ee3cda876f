/*
 * Static starters put one of two int type codes into the launch intent, and initTitleBar reads
 * that code back to choose the title text. Any value other than the business-card code, including
 * a missing extra, shows the QR-code title.
 */
package com.galvonex.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvenix.android.ui.SwipeBackActivity;
import com.mlfjnp.yzj.R;

/**
 * The camera screen that scans either a QR code or a business card, as the "scan_type" extra says
 * (QR code when absent).
 */
public class CameraFetureBizActivity extends SwipeBackActivity {

    public static final String EXTRA_SCAN_TYPE = "scan_type";
    public static final int TYPE_QR_CODE = 0;
    public static final int TYPE_BIZ_CARD = 1;

    public static void startQrCodeScan(Activity activity) {
        start(activity, TYPE_QR_CODE);
    }

    public static void startBizCardScan(Activity activity) {
        start(activity, TYPE_BIZ_CARD);
    }

    /**
     * Both public starters go through here, so the extra key written matches the one initTitleBar
     * reads.
     */
    private static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, CameraFetureBizActivity.class);
        intent.putExtra(EXTRA_SCAN_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_core_titled);
        initActionBar(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // For example, scan_type 1 shows the business-card title, while 0, 5 or no extra shows the
        // QR-code title.
        boolean bizCard = getIntent().getIntExtra(EXTRA_SCAN_TYPE, TYPE_QR_CODE) == TYPE_BIZ_CARD;
        mTitleBar.setTopTitle(bizCard ? R.string.scan_biz_card : R.string.scan_qr_code);
    }
}
