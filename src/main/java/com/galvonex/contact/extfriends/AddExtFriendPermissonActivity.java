package com.galvonex.contact.extfriends;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 隐私: 添加外部好友的权限
 */
public class AddExtFriendPermissonActivity extends SwipeBackActivity {
}
