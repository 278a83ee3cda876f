/*
 * Models one chat conversation or group as filled in from server data: identity and display
 * fields, last-message and draft state, call state and a set of flags. Two int fields are bit
 * sets: status holds enable, push, top, external and permission bits, and notifyType holds
 * mention, announcement and quick-reply bits, each read by a shift-and-mask predicate. Manager
 * checks parse the managerIds string on demand and cache the result in managerList. Static helpers
 * adjust avatar URLs by group type, and the object can be forwarded as a ForwardTarget and
 * shallow-cloned.
 */
package com.dornemex.eas.eclite.model;

import android.net.Uri;
import android.text.TextUtils;

import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.AvatarUrlUtils;
import com.galvonex.common.util.DateUtils;
import com.galvonex.config.AppConstants;
import com.galvonex.context.AppContextProvider;
import com.galvonex.im.forward.ForwardTarget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群/单聊
 */

public class Group implements ForwardTarget, Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /*单聊*/
    public static final int SINGLE_GROUP = 1;
    /*多聊*/
    public static final int MULTI_GROUP = 2;
    /*未启用*/
    public static final int PUBLIC_GROUP = 3;
    /*公众号*/
    public static final int PUBLIC_MULTI_GROUP = 4;
    /*文件柜*/
    public static final int FILE_GROUP = 5;
    /*消息提醒*/
    public static final int MESSAGE_NOTICE_GROUP = 6;
    /*无交互聊天群组*/
    public static final int NO_INTERACTION_GROUP = 7;
    /*代办事宜*/
    public static final int TODO_MSG_GROUP_TYPE = 8;
    /*强制订阅*/
    public static final int FORCE_PUB = 9;
    /*关系*/
    public static final int RELATION_COMPANY_TYPE = 100;
    public static final String RELATION_GROUP_ID = "Relation_Group";
    /**
     * Group type 101, distinct from RELATION_COMPANY_TYPE (100). getAdjustedAvatarUrl handles this
     * type by tag, while isRelationGroup checks 100.
     */
    public static final int RELATION_GROUP_TYPE = 101;
    /**
     * One of three fixed groupIds that isInventGroup recognises; only those groups get stickFlag
     * changed by setTop.
     */
    public static final String INVENTED_GROUP_ID = "Android_PublicAccount";
    /*免打扰*/
    public static final String INVENTED_DO_NOT_DISTURB_GROUP_ID = "Android_DoNotDisturb";
    /*外部群*/
    public static final String INVENTED_EXTERNAL_GROUP_ID = "Android_ExternalGroups";
    /*
     * 头像
     */
    public String photoId;
    public String photoUrl;
    /*
     * 群组Id
     */
    public String groupId;
    /**
     * 订阅群中线
     */
    public String publicId;
    /*
     * 群名
     */
    public String groupName;
    /*
     * 群的类型
     */
    public int groupType;
    /*
     * 未读数
     */
    public int unreadCount;
    /*
     * 转发才会有 最后一条未读id
     */
    public String lastReadMsgId;
    /*
     * 最后一条消息id
     */
    public String lastMsgId;
    /*
     * 消息内容
     */
    public String lastMsgContent;
    /*
     * 头像地址
     */
    public String headerUrl;
    public String notifyDesc;
    /**
     * 提醒类型
     */
    public int notifyType;
    /*
     * 置顶标志
     */
    public int stickFlag = 0;
    /*
     * 最后一条消息发送时间
     */
    public String lastMsgSendTime;
    /*
     * 标签
     */
    public String tag;
    public String subTag;
    /**
     * 是否折叠
     */
    public int fold = 0;

    /**
     * 是否是管理员，区分群聊和多聊中的概念。
     * <p></p>
     * 0：不是管理员
     * 3: 是管理员
     */
    public int manager = 0;
    /*
     * 菜单
     */
    public String menuStr;
    /*
     * 群的状态
     */
    public int status = 3;
    /*
     * 这个群包含的公众号
     */
    public List<XtMenu> menu = new ArrayList<XtMenu>();
    public List<PersonDetail> paticipant = new LinkedList<PersonDetail>();
    /**
     * 成员id列表
     */
    public List<String> paticipantIds = new LinkedList<String>();

    /**
     * 消息昵称们
     * m[personId]= nick
     */
    public HashMap<String, String> nicknames;
    /*
     * 最后一条消息发送者昵称
     */
    public String lastMsgUserName;
    /**
     * 0为普通状态,1为正在输入状态,废弃掉,不用
     */
    public int inputType = 0;
    /**
     * 群是否是删除状态 0: 未删除 1:已删除
     */
    public int delFlag = 0;

    /**
     * 多聊新增适配分类字段,广播(update|incert)
     */
    public String groupClass;
    public static final String GROUP_CLASS_SALE_KEY = "sale";
    public static final String GROUP_CLASS_CONSUMER = "customer";
    public static final String GROUP_CLASS_DEPT = "dept";
    public static final String GROUP_CLASS_ENTIRE = "entire";
    public static final String GROUP_CLASS_LINKSPACE = "space";
    public static final String GROUP_CLASS_BUSINESS = "business";

    /**
     * 切割空间标识
     */
    public static class GroupParam implements Serializable {
        /**
         * GROUP_CLASS_ENTIRE: 如果该字段为长数字串,则处于空间切割模式,此时,
         * 需要验证空间组的有效性, 否则,按照正常情况进行 群匹配
         */
        public String groupClass;
        /**
         * spaceId: 空间名
         */
        public String spaceId;
    }

    public GroupParam param;

    //获取用户详情时间
    public String appUpdateTime;
    /**
     * 多聊新增适配:扩展信息-时间戳
     */
    public String extendUpdateTime;
    /**
     * lasst message for cache info.
     */
    public transient RecMessageItem lastMsg;
    /*
     * 最后一条消息的类型 [1:文本]\[2:图片]\[3:网址]\[4:话题]\[5:@]\[6:软件分享]\[7:表情]\[8:红包]
     */
    public int lastMsgType;

    /**
     * Printed by toString2, but isFake() does not read it and returns false.
     */
    public boolean isFake;

    /**
     * 集团聊天补充属性:人员列表更新标识
     */
    public String updateFlag = null;

    /**
     * 通话状态(0：外协，1:是内协，2：无人状态)
     * mCallStatus 和updateFlag，就是用来判断状态变化
     */
    public int mCallStatus = 0;
    /**
     * 内协状态,通话开始时间
     */
    public long mCallStartTime;
    /**
     * 通话发起人
     */
    public String mCallOrganizer;
    /**
     * 多聊创建时间,也是频道通话的频道Id
     */
    public String channelId;

    /**
     * 群管理员id，从后台接口那里获取
     * 多人的值是json array格式
     * isManager(String id ) 用于判断id是否是管理员用的
     */
    public String managerIds;

    /**
     * 群管理员列表，managerIds是json array 的格式，
     * 在调用isManager时第一次使用并
     */
    public ArrayList<String> managerList;
    /*
     * 最大管理员数目
     */
    public static int MAX_MANAGER_COUNT = 15;

    public int lastUnReadCount = 0;

    /**
     * 归类
     */
    public String classifyId;
    /**
     * 缓存最近机构或者工作圈
     */
    public int preFetchStatus;

    public String personName;

    /**
     * 储存参与人的id的hash值
     */
    public String participantsMD5;

    /**
     * 保存最后一次 存储的fileid
     */
    public String bigInputDraft;

    /**
     * 群草稿摘要；短
     */
    public String smallDraftDescriptor;
    /**
     * 群草稿摘要；长
     */
    public String bigDraftDescriptor;


    /**
     * 自定义业务参数 jsonObject
     */
    public String params;

    public String lastDraftTime;

    public String draftMsg;

    public long robotUpdateTime;

    public long syncedRobotUpdateTime;

    public String lastMsgFromUserId;

    public long msgChgUpdateTime;

    public static final String PERSON_ID_MSG_TODO = "XT-10001";

    /**
     * Needs a non-empty managerIds, then checks membership through isManager. For external groups
     * (see isExtGroup) it passes Me.get().getExtId(), otherwise Me.get().id; an empty id on either
     * path yields false.
     */
    public boolean isGroupManagerIsMe() {
        if (!StringUtils.isEmpty(managerIds)) {
            if (isExtGroup()) {
                if (isManager(Me.get().getExtId())) {
                    return true;
                }
            } else {
                if (isManager(Me.get().id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Case-insensitive, so "SALE" matches, unlike the exact TextUtils.equals used by the dept,
     * entire and space checks; a null groupClass yields false.
     */
    public boolean isSaleGroup() {
        if (GROUP_CLASS_SALE_KEY.equalsIgnoreCase(groupClass)) {
            return true;
        }
        return false;
    }

    /**
     * True only for to-do groups (type 8) that have a groupId. isStickSecond defers to
     * isInventGroup, and isStickFinally always returns false.
     */
    public boolean isStickFirst() {
        if (groupId == null)
            return false;
        return groupType == TODO_MSG_GROUP_TYPE;
    }

    public boolean isStickSecond() {
        if (isInventGroup()) {
            return true;
        }
        return false;
    }

    public boolean isStickFinally() {
        return false;
    }

    /**
     * Exact match against three fixed ids; a null groupId matches none.
     */
    public boolean isInventGroup() {
        return INVENTED_GROUP_ID.equals(groupId) || INVENTED_DO_NOT_DISTURB_GROUP_ID.equals(groupId)
                || INVENTED_EXTERNAL_GROUP_ID.equals(groupId);
    }

    /**
     * 是不是特殊群：即关系群
     *
     * @return
     */
    public boolean isRelationGroup() {
        return groupType == RELATION_COMPANY_TYPE;
    }


    public boolean isPublicAccount() {
        return isPublicAccount(groupType);
    }

    /**
     * Inclusive range 3 to 8. Single (1), multi (2) and force-subscribe (9) types are excluded,
     * while file, notice, no-interaction and to-do types count.
     */
    public static boolean isPublicAccount(int type) {
        return type >= PUBLIC_GROUP && type <= 8;
    }

    public boolean isChatNormal() {
        return groupType == SINGLE_GROUP || groupType == MULTI_GROUP;
    }

    // 判断是否为-->后台机器人公众号
    public boolean isRobotPublicGroup() {
        // Needs public-group type 3 and the substring "BOT-" anywhere in groupId, not only at the
        // start.
        return (groupId != null) && groupType == PUBLIC_GROUP && groupId.contains("BOT-");
    }

    public boolean isSingleChat() {
        return groupType == SINGLE_GROUP;
    }

    /**
     * 又群主或者管理员设置不允许说话的群设定
     *
     * @return
     */
    public boolean isUnableChatBottom() {
        // True when the group is disabled (status bit 0 clear), or when its type is to-do, file or
        // no-interaction whatever the status.
        return !isEnable() || (groupType == TODO_MSG_GROUP_TYPE || groupType == FILE_GROUP
                || groupType == NO_INTERACTION_GROUP);
    }

    /**
     * is enable group,not kick out
     *
     * @return
     */
    public boolean isEnable() {
        // Bit 0 of status. The default status 3 (binary 11) sets bits 0 and 1, so a new Group
        // reads as enabled with push on.
        return ((status & 0x01) == 1);
    }

    public boolean isEnablePush() {
        return (((status >> 1) & 0x01) == 1);
    }

    /**
     * 返回是否不不提醒
     *
     * @return
     */
    public boolean isCollected() {
        // Bit 3 of status; for example status 11 (binary 1011) gives true.
        return (((status >> 3) & 0x01) == 1);
    }

    public boolean isOnylManagerCanAddMember() {
        return ((status >> 6) & 0x01) == 1;
    }

    /**
     * Inverted bit: bit 8 clear means external members may be added, so the default status 3
     * allows it.
     */
    public boolean isCanAddExt() {
        return ((status >> 8) & 0x01) != 1;
    }

    public boolean isOnlyManagerCanEditGroupName() {
        return ((status >> 9) & 0x01) == 1;
    }

    public boolean isExitGroupNotice() {
        return ((status >> 10) & 0x01) == 1;
    }

    /**
     * Inverted bit: bit 11 clear means only managers may mention everyone, so with the default
     * status 3 this returns true.
     */
    public boolean isOnlyManagerCanAtAll() {
        return ((status >> 11) & 0x01) == 0;
    }

    public boolean isAddMemberNeedsManagerApprove() {
        return ((status >> 12) & 0x01) == 1;
    }

    public boolean isNewMemberCanViewHistory() {
        return ((status >> 13) & 0x01) == 1;
    }


    /**
     * 是否可以修改群名称
     *
     * @return
     */
    public boolean isCanEditGroupName() {
        // Only multi-chat (type 2) groups qualify, and then either bit 9 is clear or
        // isGroupManagerIsMe passes.
        return groupType == 2 && (!isOnlyManagerCanEditGroupName() || isGroupManagerIsMe());
    }

    /**
     * 是否有人@我
     *
     * @return
     */
    public boolean isHasMention() {
        // notifyType bit 0. Bit 1 means announcement and bit 3 quick reply; bit 2 is not read
        // here.
        return (notifyType & 0x01) == 1;
    }

    /**
     * 是否有公告
     *
     * @return
     */
    public boolean isHasAnnouncement() {
        return ((notifyType >> 1) & 0x01) == 1;
    }

    /**
     * Static form for callers holding only a raw notifyType: 2 or 3 yields true, 1 yields false.
     */
    public static boolean isHasAnnouncement(int notifyType) {
        return ((notifyType >> 1) & 0x01) == 1;
    }

    /**
     * 有没有快捷意见回复
     */
    public boolean hasQuickExprReply() {
        return ((notifyType >> 3) & 0x01) == 1;
    }

    /**
     * 是否是企明通 group.
     *
     * @return
     */
    public boolean isSafeMode() {
        return true;
    }

    public boolean isBusinessGroup() {
        return false;
    }

    /**
     * Bit 7 of status. Bit 6 is read by both isOnylManagerCanAddMember and
     * isOnlyManagerCanAddMember, with the same result.
     */
    public boolean isGroupBanned() {
        return ((status >> 7) & 0x01) == 1;
    }

    public boolean isOnlyManagerCanAddMember() {
        return ((status >> 6) & 0x01) == 1;
    }

    /*
     * 设置置顶
     */
    public void setTop() {
        // Toggles bit 2 by arithmetic: with status 3 the bit is clear, so status becomes 7, and a
        // second call returns it to 3. Testing the bit before adding or subtracting 4 keeps a
        // carry from reaching other bits.
        if (((status >> 2) & 0x01) == 1) {
            status -= 4;
            setStickFlag(false);
        } else {
            status += 4;
            setStickFlag(true);
        }
    }

    public void setTop(boolean isTop) {
        // Changes status only when bit 2 differs from isTop, so calling setTop(true) twice still
        // adds 4 once instead of carrying into bit 3.
        if (isTop && ((status >> 2) & 0x01) == 0) {
            status += 4;
            setStickFlag(true);
        }

        if (!isTop && ((status >> 2) & 0x01) == 1) {
            status -= 4;
            setStickFlag(false);
        }
    }

    /**
     * 置stick标识
     *
     * @param set
     */

    private void setStickFlag(boolean set) {
        // Only invented groups get stickFlag changed, to STICK_LEVEL_SECOND (5) or 0. Other groups
        // keep their stickFlag while status bit 2 still flips.
        if (isInventGroup()) {
            if (set) {
                stickFlag = STICK_LEVEL_SECOND;
            } else {
                stickFlag = 0;
            }
        }
    }

    /**
     * 此群是否置顶
     *
     * @return
     */
    public boolean isTop() {
        return ((status >> 2) & 0x01) == 1;
    }

    public boolean isFold() {

        return fold == 1;
    }

    public static final int STICK_LEVEL_FIRST = 10;
    public static final int STICK_LEVEL_SECOND = 5;
    public static final int STICK_LEVEL_FINALLY = 1;

    /**
     * 外部群组
     *
     * @return
     */
    public boolean isExtGroup() {
        // External when status bit 4 is set or when groupId ends with
        // AppConstants.EXT_GROUP_ID_SUFFIX; either alone is enough.
        return (status >> 4 & 0x01) == 1 || (!TextUtils.isEmpty(groupId) && groupId.endsWith(AppConstants.EXT_GROUP_ID_SUFFIX));
    }

    /**
     * 是否新的来自于云之家的群组
     */
    public static boolean isFromCLoundGroup(String groupId) {
        if (StringUtils.isEmpty(groupId)) {
            return false;
        }
        // Both checks must pass: "XT-10000" alone satisfies both, while "XT-10001" does not.
        return groupId.startsWith("XT-") && groupId.endsWith("XT-10000");
    }

    /**
     * 是否是6.3 的部门
     *
     * @return true代表是部门，false,不是部门
     */
    public boolean isDepartGroup() {
        // Exact, case-sensitive match; a null groupClass gives false.
        if (TextUtils.equals(GROUP_CLASS_DEPT, groupClass)) {
            return true;
        }
        return false;
    }

    /**
     * 是否是全员群
     *
     * @return
     */
    public boolean isNetworkGroup() {
        if (TextUtils.equals(GROUP_CLASS_ENTIRE, groupClass)) {
            return true;
        }
        return false;
    }

    public boolean isLinkSpaceGroup() {
        if (TextUtils.equals(GROUP_CLASS_LINKSPACE, groupClass)) {
            return true;
        }
        return false;
    }


    /**
     * groupClass为空
     */
    public boolean isGroupClassEmpty() {
        return TextUtils.isEmpty(groupClass);
    }

    /**
     * Without a '[' the whole managerIds string is compared as a single id rather than split into
     * ids.
     */
    public boolean isManager(String workId) {
        if (StringUtils.isEmpty(workId) || StringUtils.isEmpty(managerIds)) {
            return false;
        }
        if (managerIds.indexOf("[") < 0) {
            if (managerIds.equals(workId))
                return true;
        } else {
            // managerList is parsed once from managerIds and reused while it is non-null. If
            // parsing fails it stays null, so this call returns false and the next call parses
            // again.
            if (managerList == null) {
                try {
                    JSONArray jsonArray = new JSONArray(managerIds);
                    managerList = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is stored through toString(), so numeric ids in the array
                        // are compared in their string form.
                        managerList.add(jsonArray.get(i).toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (managerList != null && managerList.contains(workId))
                return true;
        }
        return false;
    }

    /**
     * Parses the given string without reading or filling managerList. Empty input yields null, a
     * string without '[' yields a one-element list, and a malformed array yields an empty list.
     */
    public ArrayList<String> getGroupManagerIds(String managerIds_) {
        if (StringUtils.isEmpty(managerIds_)) {
            return null;
        }
        ArrayList<String> tempList = new ArrayList<String>();
        if (managerIds_.indexOf("[") < 0) {
            tempList.add(managerIds_);
        } else {
            try {
                JSONArray jsonArray = new JSONArray(managerIds_);

                for (int i = 0; i < jsonArray.length(); i++) {
                    tempList.add(jsonArray.get(i).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return tempList;
    }

    @Override
    public Object clone() {
        // Object.clone makes a shallow copy, so the clone shares menu, paticipant, paticipantIds,
        // nicknames and managerList with the original.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            // Group implements Cloneable, so this cannot happen
        }
        return o;
    }

    @Override
    public String getTargetId() {
        return groupId;
    }

    @Override
    public String getPhotoUrl() {
        // Forwarding shows headerUrl as is; getAdjustedAvatarUrl is the variant that adds the host
        // and the size suffix.
        return headerUrl;
    }

    @Override
    public boolean isFake() {
        return false;
    }

    /**
     * target: for show log details to cat me.
     *
     * @return
     */
    public String toString2() {
        // Multi-line dump of most fields for logging; lastMsg, nicknames, paticipant and param are
        // not included.
        return "Group{" +
                "\nphotoId='" + photoId + '\'' +
                ", \nphotoUrl='" + photoUrl + '\'' +
                ", \ngroupId='" + groupId + '\'' +
                ", \npublicId='" + publicId + '\'' +
                ", \ngroupName='" + groupName + '\'' +
                ", \ngroupType=" + groupType +
                ", \nunreadCount=" + unreadCount +
                ", \nlastMsgId='" + lastMsgId + '\'' +
                ", \nlastMsgContent='" + lastMsgContent + '\'' +
                ", \nheaderUrl='" + headerUrl + '\'' +
                ", \nnotifyDesc='" + notifyDesc + '\'' +
                ", \nnotifyType=" + notifyType +
                ", \nstickFlag=" + stickFlag +
                ", \nlastMsgSendTime='" + lastMsgSendTime + '\'' +
                ", \ntag='" + tag + '\'' +
                ", \nsubTag='" + subTag + '\'' +
                ", \nfold=" + fold +
                ", \nmanager=" + manager +
                ", \nmenuStr='" + menuStr + '\'' +
                ", \nstatus=" + status +
                ", \nmenu=" + menu +
                ", \npaticipantIds=" + paticipantIds +
                ", \nlastMsgUserName='" + lastMsgUserName + '\'' +
                ", \ninputType=" + inputType +
                ", \ndelFlag=" + delFlag +
                ", \ngroupClass='" + groupClass + '\'' +
                ", \nappUpdateTime='" + appUpdateTime + '\'' +
                ", \nextendUpdateTime='" + extendUpdateTime + '\'' +
                ", \nlastMsgType=" + lastMsgType +
                ", \nisFake=" + isFake +
                ", \nupdateFlag='" + updateFlag + '\'' +
                ", \nmCallStatus=" + mCallStatus +
                ", \nmCallStartTime=" + mCallStartTime +
                ", \nmCallOrganizer='" + mCallOrganizer + '\'' +
                ", \nchannelId='" + channelId + '\'' +
                ", \nmanagerIds='" + managerIds + '\'' +
                ", \nmanagerList=" + managerList +
                ", \nlastUnReadCount=" + lastUnReadCount +
                ", \nclassifyId='" + classifyId + '\'' +
                ", \npreFetchStatus=" + preFetchStatus +
                ", \npersonName='" + personName + '\'' +
                ", \nparticipantsMD5='" + participantsMD5 + '\'' +
                ", \nparams='" + params + '\'' +
                ", \nrobotUpdateTime=" + robotUpdateTime +
                ", \nsyncedRobotUpdateTime=" + syncedRobotUpdateTime +
                ", \nlastMsgFromUserId='" + lastMsgFromUserId + '\'' +
                ", \nbigInputDraft='" + bigInputDraft + '\'' +
                ", \nsmallDraftDescriptor='" + smallDraftDescriptor + '\'' +
                ", \nbigDraftDescriptor='" + bigDraftDescriptor + '\'' +
                ", \nlastReadMsgId='" + lastReadMsgId + '\'' +
                ", \nlastDraftTime='" + lastDraftTime + '\'' +
                ", \ndraftMsg='" + draftMsg + '\'' +
                ", \nmsgChgUpdateTime='" + msgChgUpdateTime + "'\n" +
                '}';
    }

    /**
     * 判断是否是自定义头像
     *
     * @param headUrl 头像地址
     * @return true：自定义，false：不是自定义
     */
    public static boolean isCustomAvatar(String headUrl) {
        // is_custom_avatar=1的代表自定义上传的头像
        boolean isCustomAvatar = false;
        // A null URL gives false. A URL without the query parameter, or one whose lookup throws,
        // also gives false, because only the exact value "1" counts.
        if (headUrl != null) {
            Uri uri = Uri.parse(headUrl);
            String isCustom = null;
            try {
                isCustom = uri.getQueryParameter("is_custom_avatar");
            } catch (Exception e) {
                e.printStackTrace();
            }
            isCustomAvatar = "1".equals(isCustom);
        }
        return isCustomAvatar;
    }

    public String getAdjustedAvatarUrl() {
        // A relative headerUrl gets AppContextProvider.getHost() prefixed. A URL already starting
        // with "http", or an empty one, passes through unchanged before the type-based adjustment.
        return getAdjustedAvatarUrl(!TextUtils.isEmpty(headerUrl)
                        && !headerUrl.startsWith("http") ? AppContextProvider.getHost() + headerUrl : headerUrl, groupType,
                tag);
    }

    public static String getAdjustedAvatarUrl(String url, int groupType,
                                              String tag) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The type decides the rewrite. Single chats go through
        // AvatarUrlUtils.adjustPersonAvatarUrl. Multi chats get "/2" appended, so a URL ending in
        // /img becomes /img/2, unless it carries is_custom_avatar=1. Other types return the URL
        // untouched.
        if (groupType == SINGLE_GROUP) {
            url = AvatarUrlUtils.adjustPersonAvatarUrl(url);
        } else if (groupType == MULTI_GROUP) {
            // 自定义头像就不做切图处理
            // 这块自定义头像的处理逻辑不理想，和自定义头像的修改逻辑耦合在一起的
            // 最好是能够将逻辑单独拿出来
            // 这里要做替换
            if (!isCustomAvatar(url)) {
                url = url + "/2";
            }
        } else if (groupType == RELATION_GROUP_TYPE) {
            // Relation groups branch on tag: "1" is handled like a single chat and "2" like a
            // multi chat; any other tag, including null, leaves the URL unchanged.
            if ("1".equals(tag)) {
                url = AvatarUrlUtils.adjustPersonAvatarUrl(url);
            } else if ("2".equals(tag)) {
                // 自定义头像就不做切图处理
                if (!isCustomAvatar(url)) {
                    url = url + "/2";
                }
            }
        }
        return url;
    }

    /**
     * 通过json解析拿出需要的字段:lastQuickReplyMsgId, lastQuickReplyMsgSendTime
     *
     * @return 0-> lastQuickReplyMsgId,
     * 1-> lastQuickReplyMsgSendTime
     */
    public String[] getParamFields() {
        // Always returns two entries; both stay null when params is null or not valid JSON.
        String[] handledStr = new String[2];
        JSONObject json;
        if (params != null) {
            try {
                json = new JSONObject(params);
            } catch (final JSONException je) {
                je.printStackTrace();
                json = null;
            }
        } else {
            json = null;
        }
        if (json != null) {
            // optString gives an empty string for a missing key and optLong gives 0, which is then
            // passed to DateUtils.formatTime.
            handledStr[0] = json.optString("lastQuickReplyMsgId");
            handledStr[1] = DateUtils.formatTime(json.optLong("lastQuickReplyMsgSendTime"));

        }
        return handledStr;
    }

}
