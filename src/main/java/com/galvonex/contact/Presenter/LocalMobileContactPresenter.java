/*
 * Loads the device's phone contacts for a LocalMobileContactView and filters them by a keyword.
 * Call setView and setOnlyMobileNumber before onCreate. onCreate gets the contacts permission;
 * load then reads the contacts on the IO executor and posts to the main thread, which replaces
 * allContacts and reruns search with the stored keyword. Because the keyword is stored, a search
 * typed before loading finishes is applied to the loaded list.
 */
package com.galvonex.contact.Presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.melvenix.android.base.BaseFragmentActivity;
import com.melvenix.android.domain.PhonePeople;
import com.melvenix.android.util.ToastUtils;
import com.mlfjnp.yzj.R;
import com.galvonex.common.util.HandlerUtils;
import com.galvonex.contact.view.LocalMobileContactView;
import com.galvonex.imsdk.concurrent.ImExecutors;
import com.galvonex.permission.PermissionResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 读手机通讯录（Android 的联系人库），按名字首字母排序，支持按名字或号码搜索
 */
public class LocalMobileContactPresenter {
    /**
     * Request code sent with the permission request; the listener callbacks do not check it.
     */
    private static final int REQUEST_READ_CONTACTS = 1;
    private final Context context;
    private LocalMobileContactView view;
    private boolean onlyMobileNumber;
    private final List<PhonePeople> allContacts = new ArrayList<>();
    /**
     * Starts empty, so the first load shows every contact.
     */
    private String keyword = "";

    public LocalMobileContactPresenter(Context context) {
        this.context = context;
    }

    public void setView(LocalMobileContactView view) {
        this.view = view;
    }

    /**
     * 只要手机号（去掉国家码后 11 位、以 1 开头）
     */
    public void setOnlyMobileNumber(boolean onlyMobileNumber) {
        this.onlyMobileNumber = onlyMobileNumber;
    }

    /**
     * 页面里先向用户申请读通讯录的权限，结果回来再读
     */
    public void onCreate() {
        // A BaseFragmentActivity context asks the user through requestPermission; any other
        // Context only checks the current grant, without asking.
        if (context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) context).requestPermission(REQUEST_READ_CONTACTS, new PermissionResultListener() {
                @Override
                public void onGranted(int requestCode, List<String> permissions) {
                    load(true);
                }

                @Override
                public void onDenied(int requestCode, List<String> permissions) {
                    load(false);
                }
            }, Manifest.permission.READ_CONTACTS);
            return;
        }
        load(context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 没有权限时提示并不读取；读完后按当前关键词回调页面
     */
    private void load(boolean permitted) {
        // showSelectAll gets the permission result before any contacts arrive; on denial
        // allContacts stays empty, so later searches report an empty list.
        view.showSelectAll(permitted);
        if (!permitted) {
            ToastUtils.showToast(context, R.string.contact_no_permission);
            return;
        }
        ImExecutors.ioExecutor().execute(() -> {
            List<PhonePeople> contacts = readContacts();
            // Posting to the main Handler makes the list swap and the view callback run on the
            // main thread.
            HandlerUtils.getMainHandler().post(() -> {
                allContacts.clear();
                allContacts.addAll(contacts);
                search(keyword);
            });
        });
    }

    private List<PhonePeople> readContacts() {
        List<PhonePeople> contacts = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                PhonePeople people = new PhonePeople();
                people.setName(cursor.getString(0));
                people.setNumber(cursor.getString(1));
                // matches needs the whole fixed number to be 1 followed by ten digits, 11
                // characters in all; other numbers are skipped only in this mode.
                if (onlyMobileNumber && !people.getNumberFixed().matches("1\\d{10}")) {
                    continue;
                }
                contacts.add(people);
            }
        } finally {
            cursor.close();
        }
        // Sorts by sort letter, then by name; String.valueOf turns a null name into "null", so it
        // still compares.
        Collections.sort(contacts, (a, b) -> {
            int c = a.getSortLetter().compareTo(b.getSortLetter());
            return c != 0 ? c : String.valueOf(a.getName()).compareTo(String.valueOf(b.getName()));
        });
        return contacts;
    }

    /**
     * 名字或号码含关键词的联系人；关键词为空时为全部
     */
    public void search(String keyword) {
        this.keyword = keyword;
        List<PhonePeople> result = new ArrayList<>();
        for (PhonePeople people : allContacts) {
            // contains is case-sensitive, and a contact with a null name can still match through
            // its number.
            if (keyword.isEmpty() || (people.getName() != null && people.getName().contains(keyword))
                    || people.getNumberFixed().contains(keyword)) {
                result.add(people);
            }
        }
        view.onContactsLoaded(result, true);
    }

    /**
     * 把搜索框里的号码新建为手机联系人（打开系统的新建联系人界面）
     */
    public void addExtFriend(EditText searchEdit) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        // The trimmed search text becomes the phone field of the system's new-contact screen.
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, searchEdit.getText().toString().trim());
        context.startActivity(intent);
    }
}
