/*
 * Interface constants pairing a localized label with a fixed list of numbers for customer-service
 * calls and for reminder calls; the labels are resolved once, when the interface is initialized.
 */
package com.melvenix.android.config;

import com.melvenix.android.util.ResourceUtils;
import com.mlfjnp.yzj.R;

public interface ServicePhoneConfig {

    String serviceCallNumber = ResourceUtils.getString(R.string.yzj_customer_service_call);
    String[] serviceCallNumbers = {"4000000000", "02100000001", "02100000002", "02000000001", "02000000002", "02000000003",
            "075500000001", "075500000002"};

    String remindCallNumber = ResourceUtils.getString(R.string.yzj_remind_call);
    String[] remindCallNumbers = {"057100000001", "057100000002", "057100000003"};

}
