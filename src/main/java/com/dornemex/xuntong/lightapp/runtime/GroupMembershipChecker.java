/*
 * Answers, through a BooleanCallback, whether a group is known to the current user. verifyGroup
 * first looks in the local cache and answers at once; on a miss it registers a response listener
 * and asks the group sync manager to fetch groups, and the listener answers once the group list
 * arrives. The listener matches against the group id given to the constructor, not the one passed
 * to verifyGroup.
 */
package com.dornemex.xuntong.lightapp.runtime;

import com.melvenix.android.config.ServerEnvConfig;
import com.melvenix.android.util.StringUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.listener.ResponseDispatcher;
import com.dornemex.eas.eclite.listener.ResponseListener;
import com.dornemex.eas.eclite.message.GroupListResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.emp.config.user.UserContext;
import com.galvonex.im.group.GroupSyncManager;

public class GroupMembershipChecker {

	/**
	 * 验证当前是否是群内的人
	 */
	private String groupId;
	BooleanCallback callback;

	public GroupMembershipChecker(BooleanCallback callback, String groupId) {
		this.callback = callback;
		this.groupId = groupId;

	}

	public void verifyGroup(String groupId) {
		if (StringUtils.isEmpty(groupId)) {
			callback.onResult(false);
			return;
		}
		Group group = Cache.loadGroup(groupId);
		
		if (group != null) {
			callback.onResult(true);
		} else {
			// group not cached yet: wait for the group list from the server
			ResponseDispatcher.register(this.resultListener);
			// Ids ending in the configured external suffix request the external group list; the
			// user's open id is read from the cache under the current user key.
			boolean isExt = groupId.endsWith(ServerEnvConfig.extSuffix);
			String openId = Cache.loadOpenId(UserContext.getInstance().getUserKey());
			GroupSyncManager.getInstance().fetchGroups(isExt, openId);
		}

	}

	private ResponseListener resultListener = new ResponseListener() {

		@Override
		public void onResponse(Response request) 
		{
			boolean isFound = false;
			// The fetch may already have filled the cache, so the cache is checked again before
			// the response is scanned; a cache miss together with a null or empty list answers
			// false.
			Group gData = Cache.loadGroup(groupId);
			if (gData != null) {
				isFound = true;
				callback.onResult(isFound);
			} else {
				GroupListResponse response = (GroupListResponse) request;
				if (response != null
						&& response.getGroupList() != null
						&& response.getGroupList().size() > 0) {
					for (int i = 0; i < response.getGroupList().size(); i++) {
						if (!StringUtils.isEmpty(response.getGroupList().get(i).groupId)
								&& groupId.equals(response.getGroupList().get(i).groupId)) {
							isFound = true;
							break;
						}
					}
				}
				
				callback.onResult(isFound);

			}
		}

		@Override
		public int getType() {
			return 10;
		}
	};

}
