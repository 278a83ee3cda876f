/*
 * Supplies the home screen's native modules. The factory returned by of maps a menu tag to a
 * fragment class and optional arguments, and each module it creates is given a new
 * ModuleRouteExecutor for route handling.
 */
package com.galvonex.module;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.fragment.FellowFragment;
import com.melvenix.android.ui.fragment.MeFragment;
import com.melvenix.android.ui.fragment.NewMsgFragment;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.galvonex.contact.contactTab.ui.XTColleagueFragmentFeatureV10;
import com.galvonex.contact.contactTab.ui.XTPersonalSpaceColleagueFragment;
import com.galvonex.module.sdk.Module;
import com.galvonex.module.sdk.factory.IModuleProvider;
import com.galvonex.module.sdk.factory.ModuleFactory;
import com.galvonex.newappcenter.ui.home.AppCenterFragment;
import com.galvonex.ui.fragment.app.WorkBenchFragment;

import java.util.List;

public final class YzjNativeModuleProvider implements IModuleProvider {
    public ModuleFactory of() {
        return new ModuleFactory() {
            @Override
            public Module createModule(String tag) {
                Class cls = null;
                Bundle args = null;
                // Tags are compared with each MenuType's static key. A null tag throws
                // NullPointerException, and an unknown tag falls back to NewMsgFragment, like the
                // message tab.
                if (tag.equals(MenuType.MESSAGE.getStaticKey())) {
                    cls = NewMsgFragment.class;
                } else if (tag.equals(MenuType.WORKBENCH.getStaticKey())) {
                    cls = WorkBenchFragment.class;
                } else if (tag.equals(MenuType.FEED.getStaticKey())) {
                    cls = FellowFragment.class;
                } else if (tag.equals(MenuType.CONTACTS.getStaticKey())) {
                    // The contacts fragment is chosen from the personal-space preference at
                    // creation time. Only the non-personal colleague fragment and the app center
                    // receive "isHomeMain" set to true.
                    if (UserPrefs.isPersonalSpace()) {
                        cls = XTPersonalSpaceColleagueFragment.class;
                    } else {
                        cls = XTColleagueFragmentFeatureV10.class;
                        args = new Bundle();
                        args.putBoolean("isHomeMain", true);
                    }
                } else if (tag.equals(MenuType.APPLICATION.getStaticKey())) {
                    cls = AppCenterFragment.class;
                    args = new Bundle();
                    args.putBoolean("isHomeMain", true);
                } else if (tag.equals(MenuType.ME.getStaticKey())) {
                    cls = MeFragment.class;
                } else {
                    cls = NewMsgFragment.class;
                }
                return generateMyModule(tag, cls, args);
            }
        };
    }

    private Module generateMyModule(String tag, Class<? extends Fragment> cls, Bundle args) {
        // init is overridden with an empty body, so these modules do no work at application init.
        Module my_module = new Module(tag, cls, args) {

            @Override
            public void init(Application app) {

            }
        };
        // Each module gets its own executor instance rather than a shared one.
        my_module.setRouteExecutor(new ModuleRouteExecutor());
        return my_module;
    }

    @Override
    public List<Module> manifestOf() {
        return null;
    }
}
