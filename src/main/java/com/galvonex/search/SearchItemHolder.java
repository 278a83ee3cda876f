/*
 * Fills one recycled search-result row from a SearchInfo. bind clears the ContactInfoHolder, then
 * picks a per-type bind method by info.searchType; that method sets the title, avatar or icon,
 * summary lines, checkbox and click handling. Each per-type method then looks at the neighbouring
 * results prevInfo and nextInfo. From them it decides whether the row opens a section, with a
 * header kept at index 0 of appCenterList, and whether it closes one, with a "more" footer kept at
 * the last index, or shows the divider line instead. The checkbox, selection, disabled-id and
 * send-message setters must be called before bind, because the bind methods read those fields.
 * bind also sets showDivider before any header is drawn. Header and footer clicks post a
 * SearchItemMoreClickEvent carrying the row's search type on the default EventBus.
 */
package com.galvonex.search;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.image.ImageLoader;
import com.melvenix.android.util.AnalyticsUtils;
import com.melvenix.android.util.RegexPatterns;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.TimeUtils;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.biz.search.R;
import com.galvonex.common.util.DateUtils;
import com.galvonex.search.base.SearchDataProvider;
import com.galvonex.search.base.SearchManager;
import com.galvonex.search.router.SearchInGroupRouter;
import com.galvonex.search.entity.ApprovalSearchBean;
import com.galvonex.search.entity.RobotSearchBean;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchMsgInfo;
import com.galvonex.search.history.SearchHistoryRepository;
import com.galvonex.search.home.event.SearchItemMoreClickEvent;
import com.galvonex.ui.common.AppCenterHolder;
import com.galvonex.ui.common.CommonListItem;
import com.galvonex.ui.common.ContactInfoHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// Binds one search result row: section header, content and footer per result type.
public class SearchItemHolder {
    /**
     * Row widget found in the constructor. Both holders below come from it, so the layout must
     * contain common_list_item.
     */
    private CommonListItem commonListItem;
    /**
     * All per-type bind methods write into this holder, and bind skips every type-specific step
     * when it is null.
     */
    public ContactInfoHolder contactInfoHolder;
    public AppCenterHolder appCenterHolder;

    /**
     * Line under the row, switched by showFooter and updateDivider. It may be absent from the
     * layout, in which case setDividerVisible ignores it.
     */
    private View dividerLine;
    /**
     * Whether person and chat rows show a selection checkbox. It is read during each bind, so set
     * it before binding.
     */
    private boolean showCheckbox = false;
    /**
     * Persons currently chosen, matched with contains, so a row shows as checked when an equal
     * PersonDetail is in the list. Chat rows are compared through the PersonDetail built by
     * groupAsPerson.
     */
    private List<PersonDetail> selectedPersons;
    /**
     * Ids whose checkbox is drawn disabled in ex-friend and cooperation rows. The disabled state
     * takes precedence over the selected state.
     */
    private List<String> disabledIds;
    /**
     * Enables the send-message button in ex-friend, cooperation and colleague rows. Colleague rows
     * still hide it for the signed-in user's own entry.
     */
    private boolean showSendMsg = false;
    private Context mContext;
    /**
     * Container whose first child becomes the section header and whose last child becomes the more
     * footer once they have been inserted.
     */
    private LinearLayout appCenterList;
    /**
     * Set by bind before dispatch: true when the previous row has a different search type.
     * showHeaderView reads it to show the divider inside the header.
     */
    private boolean showDivider = false;

    /**
     * Looks up the row views once so bind can run many times on a recycled view.
     * getContactInfoHolder is called on commonListItem, so that view must exist in convertView.
     */
    public SearchItemHolder(View convertView, Context context) {
        mContext = context;
        commonListItem = convertView.findViewById(R.id.common_list_item);
        contactInfoHolder = commonListItem.getContactInfoHolder();
        appCenterHolder = commonListItem.getAppCenterHolder();

        dividerLine = convertView.findViewById(R.id.diverLine);
        appCenterList = convertView.findViewById(R.id.app_center_list_item);
    }

    public void setShowCheckbox(boolean value) {
        showCheckbox = value;
    }

    public void setSelectedPersons(List<PersonDetail> selectedPersons) {
        this.selectedPersons = selectedPersons;
    }

    public void setDisabledIds(List<String> disabledIds) {
        this.disabledIds = disabledIds;
    }

    public void setShowSendMsg(boolean showSendMsg) {
        this.showSendMsg = showSendMsg;
    }

    /**
     * Entry point for each row. prevInfo and nextInfo are the neighbouring results, null at the
     * ends of the list, and they decide the header and footer. showHeaderMore lets the header show
     * its more link and, like showMore, suppresses the footer. groupFoundCount and searchParams
     * are used only by the two group-message types. isFromSearchPage, isFromSearchList and
     * isRecent are used only by person rows, for analytics and for saving history on click.
     */
    public void bind(final SearchInfo info, int position, SearchInfo prevInfo, SearchInfo nextInfo, final String keyword,
                     boolean showMore, int groupFoundCount, final boolean isFromSearchPage, final boolean isFromSearchList,
                     boolean showHeaderMore, final boolean isRecent, SearchParams searchParams) {
        // A null result leaves the row exactly as the previous bind left it.
        if (info == null) {
            return;
        }
        // 设置默认值
        if (!showMore) {
            // A false passed by the caller is not final: it becomes true unless
            // info.ifNextUpToLimit is set. For example, showMore=false with ifNextUpToLimit=false
            // becomes true, and the per-type method then hides the footer. Only
            // ifNextUpToLimit=true keeps it false.
            showMore = !info.ifNextUpToLimit;
        }
        //清空资源复用
        if (contactInfoHolder != null) {
            // The holder is reused across result types, so the send button, summary lines and
            // avatar left by the last bound row are cleared before a per-type method fills in its
            // own.
            contactInfoHolder.setSendMsgVisible(View.GONE);
            contactInfoHolder.reset();
            contactInfoHolder.resetAvatar(contactInfoHolder.avatarView);
        }
        // Computed here, before dispatch, because showHeaderView reads this field. The first row
        // has a null prevInfo and gets no divider above its header.
        showDivider = prevInfo != null && info.searchType != prevInfo.searchType;
        // A search type without a case falls to default and gets only the reset above, so header,
        // footer and divider keep the state of the last row bound here.
        switch (info.searchType) {
            case 35:
                if (contactInfoHolder != null) {
                    bindGroupMessage(info, position, prevInfo, nextInfo, keyword, showMore, groupFoundCount, showHeaderMore, searchParams);
                }
                break;
            // Types 110 and 120 share bindColleague, which chooses the header text from the type.
            case 110:
            case 120:
                if (contactInfoHolder != null) {
                    bindColleague(info, position, prevInfo, nextInfo, keyword, showMore, isFromSearchPage, isFromSearchList, showHeaderMore, isRecent);
                }
                break;
            case 130://合作人搜索结果
                if (contactInfoHolder != null) {
                    bindCooperation(info, position, prevInfo, nextInfo, keyword, showMore, isFromSearchPage, isFromSearchList, showHeaderMore, isRecent);
                }
                break;
            case 140:
                if (contactInfoHolder != null) {
                    bindExFriend(info, position, prevInfo, nextInfo, keyword, showMore, isFromSearchPage, isFromSearchList, showHeaderMore, isRecent);
                }
                break;
            case 210:
                if (contactInfoHolder != null) {
                    // Passes info.personIds so bindChat can list members matched by id when the
                    // keyword is single-byte.
                    bindChat(info, position, prevInfo, nextInfo, keyword, info.personIds, showMore, showHeaderMore);
                }
                break;
            case 220:
                if (contactInfoHolder != null) {
                    bindGroupMessages(info, position, prevInfo, nextInfo, keyword, showMore, groupFoundCount, showHeaderMore, searchParams);
                }
                break;
            case 230:
                if (contactInfoHolder != null) {
                    bindPersonMessage(info, position, prevInfo, nextInfo, keyword, showMore, showHeaderMore);
                }
                break;
            case 310:
                if (contactInfoHolder != null) {
                    bindFile(info, position, prevInfo, nextInfo, keyword, showMore, showHeaderMore);
                }
                break;
            case 320:
                if (contactInfoHolder != null) {
                    bindYunFile(info, position, prevInfo, nextInfo, keyword, showMore, showHeaderMore);
                }
                break;
            case 410:
                if (contactInfoHolder != null) {
                    bindGroup(info, position, prevInfo, nextInfo, keyword, showMore, showHeaderMore);
                }
                break;
            case 431:
                if (contactInfoHolder != null) {
                    bindKnowledgeFile(info, position, prevInfo, nextInfo, keyword, showMore, showHeaderMore);
                }
                break;
            case 440:
                if (contactInfoHolder != null) {
                    bindRobot(info, position, prevInfo, nextInfo, keyword, showMore, showHeaderMore);
                }
                break;
            case 450:
                if (contactInfoHolder != null) {
                    bindApproval(info, position, prevInfo, nextInfo, keyword, showMore, showHeaderMore);
                }
                break;
            default:
                break;
        }
    }

    private void bindGroup(SearchInfo info, int position, SearchInfo prevInfo, SearchInfo nextInfo, String keyword, boolean showMore, boolean showHeaderMore) {
        // Group result row: highlighted group name, group avatar, no summary lines.
        Group group = info.group;

        contactInfoHolder.setTitle(RegexPatterns.highlightKeyword(group.groupName, keyword, mContext.getResources().getColor(R.color.theme_fc18)));
        // An empty headerUrl falls back to the group's photoUrl.
        String headerUrl = group.headerUrl;
        if (TextUtils.isEmpty(headerUrl)) {
            headerUrl = group.photoUrl;
        }
        contactInfoHolder.setAvatarUrl(headerUrl);
        contactInfoHolder.setSecondLineVisible(View.GONE);
        contactInfoHolder.setThirdLineVisible(View.GONE);
        contactInfoHolder.setExternal(false);

        // Header rule shared by all per-type methods: a first argument of true hides the header
        // and false shows it. The header is shown on the first row (position 0 or no prevInfo) and
        // wherever the search type changes from the previous row. Rows that continue the same type
        // hide it.
        if (position == 0) {
            showHeaderById(false, R.string.search_common_tips_public, showHeaderMore, info);
        } else {
            if (prevInfo == null) {
                showHeaderById(false, R.string.search_common_tips_public, showHeaderMore, info);
            } else {
                if (prevInfo.searchType != info.searchType) {
                    showHeaderById(false, R.string.search_common_tips_public, showHeaderMore, info);
                } else {
                    showHeaderById(true, R.string.search_common_tips_public, showHeaderMore, info);
                }
            }
        }

        // Footer rule shared by all per-type methods. With showMore or showHeaderMore, the footer
        // is hidden, the divider is shown, and updateDivider then hides the divider on the last
        // row. Otherwise the footer appears on the last row of a section (nextInfo null or of
        // another type), and inside a section it is hidden with the divider shown. Example, types
        // 120, 120, 310 with showMore false: the first 120 row hides the footer, the second shows
        // it, and the 310 row shows it again as the last row.
        if (showMore || showHeaderMore) {
            showFooter(info, true);
            updateDivider(info, nextInfo);
        } else {
            if (nextInfo == null) {
                showFooter(info, false);
            } else {
                if (nextInfo.searchType != info.searchType) {
                    showFooter(info, false);
                } else {
                    showFooter(info, true);
                }
            }
        }
    }

    /**
     * Ex-friend row. Its summary puts each non-blank field on its own info line instead of joining
     * them, and a click reloads the person before opening the chat.
     */
    private void bindExFriend(SearchInfo info, int position, SearchInfo prevInfo, SearchInfo nextInfo, final String keyword, boolean showMore,
                              final boolean isFromSearchPage, final boolean isFromSearchList, boolean showHeaderMore, final boolean isRecent) {
        final PersonDetail person = info.person;
        contactInfoHolder.setTitle(RegexPatterns.highlightKeyword(person.name, keyword, mContext.getResources().getColor(R.color.theme_fc18)));
        // The avatar URL comes from avatarUrlOf. The second argument is an empty string here,
        // where colleague rows pass person.workStatus.
        String photoUrl = avatarUrlOf(person);
        contactInfoHolder.setPersonInfo(photoUrl, "");
        contactInfoHolder.setThirdLineVisible(View.GONE);
        if (showSendMsg) {
            contactInfoHolder.setSendMsgVisible(View.VISIBLE);
            contactInfoHolder.setSendMsgIcon(R.drawable.selector_contact_send_msg_bg);
        } else {
            contactInfoHolder.setSendMsgVisible(View.GONE);
        }
        contactInfoHolder.setExternal(person.isExtPerson());
        contactInfoHolder.setSecondLineVisible(View.VISIBLE);
        // Department, job title and company each get their own info line, in that order. Blank
        // values are skipped.
        if (!StringUtils.isBlank(person.department)) {
            contactInfoHolder.addInfoLine(person.department);
        }
        if (!StringUtils.isBlank(person.jobTitle)) {
            contactInfoHolder.addInfoLine(person.jobTitle);
        }
        if (!StringUtils.isBlank(person.company_name)) {
            contactInfoHolder.addInfoLine(person.company_name);
        }

        // When all three are blank, the not-set text is shown so the visible second line is not
        // empty.
        if (StringUtils.isBlank(person.department) && StringUtils.isBlank(person.jobTitle) && StringUtils.isBlank(person.company_name)) {
            contactInfoHolder.addInfoLine(mContext.getString(R.string.m_search_not_set));
        }
        if (showCheckbox) {
            contactInfoHolder.setCheckboxVisible(View.VISIBLE);
            // The disabled icon wins: a person who is both disabled and selected shows as
            // disabled. The size check makes an empty list behave like null.
            if (disabledIds != null && disabledIds.size() > 0 && disabledIds.contains(person.id)) {
                contactInfoHolder.setCheckIcon(R.drawable.common_btn_check_disable);
            } else if (selectedPersons != null && selectedPersons.contains(person)) {
                contactInfoHolder.setCheckIcon(R.drawable.common_select_check);
            } else {
                contactInfoHolder.setCheckIcon(R.drawable.common_select_uncheck);
            }
        } else {
            contactInfoHolder.setCheckboxVisible(View.GONE);
        }

        contactInfoHolder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only recent rows record the keyword and result. The save is subscribed on the io
                // scheduler and its outcome is not observed here.
                if (isRecent) {
                    SearchHistoryRepository.INSTANCE.saveSearchHistory(keyword, info).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
                }
                // Goes through openPerson, which loads the person by id first. Colleague and
                // cooperation rows instead open the chat with the search result directly.
                openPerson(person);
                AnalyticsUtils.trackClick("search_exfriends_click_chat", isFromSearchPage, isFromSearchList, position);
            }
        });

        // Section title for outside friends, shown only on section starts, following the header
        // rule in bindGroup.
        if (position == 0) {
            showHeaderById(false, R.string.m_search_outside_friends, showHeaderMore, info);
        } else {
            if (prevInfo == null) {
                showHeaderById(false, R.string.m_search_outside_friends, showHeaderMore, info);
            } else {
                if (prevInfo.searchType != info.searchType) {
                    showHeaderById(false, R.string.m_search_outside_friends, showHeaderMore, info);
                } else {
                    showHeaderById(true, R.string.m_search_outside_friends, showHeaderMore, info);
                }
            }
        }

        if (showMore || showHeaderMore) {
            showFooter(info, true);
            updateDivider(info, nextInfo);
        } else {
            if (nextInfo == null) {
                showFooter(info, false);
            } else {
                if (nextInfo.searchType != info.searchType) {
                    showFooter(info, false);
                } else {
                    showFooter(info, true);
                }
            }
        }
    }

    private void bindFile(final SearchInfo info, int position, SearchInfo prevInfo, SearchInfo nextInfo, String keyword, boolean showMore,
                          boolean showHeaderMore) {
        String paramJson = info.message.paramJson;
        String name = "";
        String fileExt = "";
        String size = "";
        // Starts as an empty object so that a parse failure below still leaves optString usable.
        // optString returns an empty string for a missing key, so name, ext and size all end up
        // empty in that case.
        JSONObject object = new JSONObject();
        if (!StringUtils.isEmpty(paramJson)) {
            try {
                object = new JSONObject(paramJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            name = object.optString("name");
            fileExt = object.optString("ext");
            size = object.optString("size");
            // A server-supplied highlight takes priority and is rendered through Html.fromHtml.
            // Otherwise the keyword is highlighted locally inside the file name.
            if (info.highlight != null && !info.highlight.isEmpty()) {
                contactInfoHolder.setTitle(Html.fromHtml(SearchInfo.getHighLightToShowForHtml(info.highlight, mContext.getResources().getColor(R.color.theme_fc18))));
            } else {
                contactInfoHolder.setTitle(RegexPatterns.highlightKeyword(name, keyword, mContext.getResources().getColor(R.color.theme_fc18)));
            }

            // Smart documents read their extension from the fileExt key and pass true to
            // getFileIconRes. Other files use the ext key.
            if (info.message.isSmartDoc()) {
                String fileExt1 = object.optString("fileExt");
                contactInfoHolder.setIconRes(SearchManager.getInstance().getFileIconRes(fileExt1, true));
            } else {
                contactInfoHolder.setIconRes(SearchManager.getInstance().getFileIconRes(fileExt));
            }

            contactInfoHolder.setSecondLineVisible(View.VISIBLE);
            contactInfoHolder.setExternal(false);
            // The summary is time, size and sender, each followed by two spaces, then trimmed. For
            // example, parts T, S and N give "T  S  N", and a missing part is left out with its
            // spaces.
            StringBuilder summary = new StringBuilder();
            if (!TextUtils.isEmpty(info.message.sendTime)) {
                // The send time is normalized by DateUtils before formatting. The cloud and
                // knowledge file rows format sendTime as it is.
                String personNormalizeTime = DateUtils.normalizeTime(info.message.sendTime);
                summary.append(TimeUtils.formatTime(personNormalizeTime));
                summary.append("  ");
            }
            if (!TextUtils.isEmpty(size)) {
                summary.append(StringUtils.formatFileSize(size));
                summary.append("  ");
            }

            if (info.person != null && !TextUtils.isEmpty(info.person.name)) {
                summary.append(info.person.name);
                summary.append("  ");
            }

            // If none of the three parts exist, the second line is hidden rather than left blank.
            if (summary.length() > 0) {
                contactInfoHolder.setSummary(RegexPatterns.highlightKeyword(summary.toString().trim(), keyword, mContext.getResources().getColor(R.color.theme_fc18)));
            } else {
                contactInfoHolder.setSecondLineVisible(View.GONE);
            }
        } else {
            // No paramJson, so no name or extension: the raw message content serves as title and
            // summary.
            contactInfoHolder.setTitle(RegexPatterns.highlightKeyword(info.message.content, keyword, mContext.getResources().getColor(R.color.theme_fc18)));
            contactInfoHolder.setSummary(RegexPatterns.highlightKeyword(info.message.content, keyword, mContext.getResources().getColor(R.color.theme_fc18)));
            contactInfoHolder.setIconRes(R.drawable.file_icon_unknow_big);
        }

        contactInfoHolder.setThirdLineVisible(View.GONE);

        // Document section title, following the header rule described in bindGroup.
        if (position == 0) {
            showHeaderById(false, R.string.search_common_tips_document, showHeaderMore, info);
        } else {
            if (prevInfo == null) {
                showHeaderById(false, R.string.search_common_tips_document, showHeaderMore, info);
            } else {
                if (prevInfo.searchType != info.searchType) {
                    showHeaderById(false, R.string.search_common_tips_document, showHeaderMore, info);
                } else {
                    showHeaderById(true, R.string.search_common_tips_document, showHeaderMore, info);
                }
            }
        }

        if (showMore || showHeaderMore) {
            showFooter(info, true);
            updateDivider(info, nextInfo);
        } else {
            if (nextInfo == null) {
                showFooter(info, false);
            } else {
                if (nextInfo.searchType != info.searchType) {
                    showFooter(info, false);
                } else {
                    showFooter(info, true);
                }
            }
        }
    }

    private void bindYunFile(final SearchInfo info, int position, SearchInfo prevInfo, SearchInfo nextInfo, String keyword, boolean showMore,
                             boolean showHeaderMore) {
        String paramJson = info.message.paramJson;
        String name = "";
        String fileExt = "";
        String size = "";
        // As in bindFile, a parse failure leaves the empty object, so all three fields become
        // empty strings.
        JSONObject object = new JSONObject();
        if (!StringUtils.isEmpty(paramJson)) {
            try {
                object = new JSONObject(paramJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            name = object.optString("name");
            fileExt = object.optString("ext");
            size = object.optString("size");

            // Plain name; the keyword is not highlighted in this title.
            contactInfoHolder.setFileName(name);
            contactInfoHolder.setIconRes(SearchManager.getInstance().getFileIconRes(fileExt));
            contactInfoHolder.setSecondLineVisible(View.VISIBLE);
            contactInfoHolder.setExternal(false);
            StringBuilder summary = new StringBuilder();

            if (!TextUtils.isEmpty(info.message.sendTime)) {
                String personNormalizeTime = info.message.sendTime;
                summary.append(TimeUtils.formatTime(personNormalizeTime));
                summary.append("  ");
            }
            if (!TextUtils.isEmpty(size)) {
                summary.append(StringUtils.formatFileSize(size));
                summary.append("  ");
            }

            if (info.person != null && !TextUtils.isEmpty(info.person.name)) {
                summary.append(info.person.name);
                summary.append("  ");
            }

            // An empty summary hides the second line instead of showing nothing.
            if (summary.length() > 0) {
                contactInfoHolder.setSummary(RegexPatterns.highlightKeyword(summary.toString().trim(), keyword, mContext.getResources().getColor(R.color.theme_fc18)));
            } else {
                contactInfoHolder.setSecondLineVisible(View.GONE);
            }
        } else {
            contactInfoHolder.setTitle(RegexPatterns.highlightKeyword(info.message.content, keyword, mContext.getResources().getColor(R.color.theme_fc18)));
            contactInfoHolder.setSummary(RegexPatterns.highlightKeyword(info.message.content, keyword, mContext.getResources().getColor(R.color.theme_fc18)));
            contactInfoHolder.setIconRes(R.drawable.file_icon_unknow_big);
        }

        contactInfoHolder.setThirdLineVisible(View.GONE);

        // Cloud document section title.
        if (position == 0) {
            showHeaderById(false, R.string.search_common_tips_yun_document, showHeaderMore, info);
        } else {
            if (prevInfo == null) {
                showHeaderById(false, R.string.search_common_tips_yun_document, showHeaderMore, info);
            } else {
                if (prevInfo.searchType != info.searchType) {
                    showHeaderById(false, R.string.search_common_tips_yun_document, showHeaderMore, info);
                } else {
                    showHeaderById(true, R.string.search_common_tips_yun_document, showHeaderMore, info);
                }
            }
        }

        if (showMore || showHeaderMore) {
            showFooter(info, true);
            updateDivider(info, nextInfo);
        } else {
            if (nextInfo == null) {
                showFooter(info, false);
            } else {
                if (nextInfo.searchType != info.searchType) {
                    showFooter(info, false);
                } else {
                    showFooter(info, true);
                }
            }
        }
    }

    private void bindKnowledgeFile(final SearchInfo info, int position, SearchInfo prevInfo, SearchInfo nextInfo, String keyword, boolean showMore,
                                   boolean showHeaderMore) {
        String paramJson = info.message.paramJson;
        String name = "";
        String fileExt = "";
        String size = "";
        JSONObject object = new JSONObject();
        // StringUtils.isEmpty on paramJson chooses between the parsed-file layout and the fallback
        // to plain content below.
        if (!StringUtils.isEmpty(paramJson)) {
            try {
                object = new JSONObject(paramJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            name = object.optString("name");
            fileExt = object.optString("ext");
            size = object.optString("size");

            contactInfoHolder.setFileName(name);
            contactInfoHolder.setIconRes(SearchManager.getInstance().getFileIconRes(fileExt));
            contactInfoHolder.setSecondLineVisible(View.VISIBLE);
            contactInfoHolder.setExternal(false);
            StringBuilder summary = new StringBuilder();

            if (!TextUtils.isEmpty(info.message.sendTime)) {
                String personNormalizeTime = info.message.sendTime;
                summary.append(TimeUtils.formatTime(personNormalizeTime));
                summary.append("  ");
            }
            if (!TextUtils.isEmpty(size)) {
                summary.append(StringUtils.formatFileSize(size));
                summary.append("  ");
            }

            if (info.person != null && !TextUtils.isEmpty(info.person.name)) {
                summary.append(info.person.name);
                summary.append("  ");
            }

            // The trimmed summary removes the two trailing spaces left by the last appended part.
            if (summary.length() > 0) {
                contactInfoHolder.setSummary(RegexPatterns.highlightKeyword(summary.toString().trim(), keyword, mContext.getResources().getColor(R.color.theme_fc18)));
            } else {
                contactInfoHolder.setSecondLineVisible(View.GONE);
            }
        } else {
            contactInfoHolder.setTitle(RegexPatterns.highlightKeyword(info.message.content, keyword, mContext.getResources().getColor(R.color.theme_fc18)));
            contactInfoHolder.setSummary(RegexPatterns.highlightKeyword(info.message.content, keyword, mContext.getResources().getColor(R.color.theme_fc18)));
            contactInfoHolder.setIconRes(R.drawable.file_icon_unknow_big);
        }

        contactInfoHolder.setThirdLineVisible(View.GONE);

        // Knowledge-center section title.
        if (position == 0) {
            showHeaderById(false, R.string.search_common_tips_knowledge_center_file, showHeaderMore, info);
        } else {
            if (prevInfo == null) {
                showHeaderById(false, R.string.search_common_tips_knowledge_center_file, showHeaderMore, info);
            } else {
                if (prevInfo.searchType != info.searchType) {
                    showHeaderById(false, R.string.search_common_tips_knowledge_center_file, showHeaderMore, info);
                } else {
                    showHeaderById(true, R.string.search_common_tips_knowledge_center_file, showHeaderMore, info);
                }
            }
        }

        if (showMore || showHeaderMore) {
            showFooter(info, true);
            updateDivider(info, nextInfo);
        } else {
            if (nextInfo == null) {
                showFooter(info, false);
            } else {
                if (nextInfo.searchType != info.searchType) {
                    showFooter(info, false);
                } else {
                    showFooter(info, true);
                }
            }
        }
    }

    private void bindGroupMessage(SearchInfo info, int position, SearchInfo prevInfo, SearchInfo nextInfo, String keyword, boolean showMore,
                                  int groupFoundCount, boolean showMsgHeaderMore, SearchParams searchParams) {
        // 群内搜索
        contactInfoHolder.setThirdLineVisible(View.GONE);
        contactInfoHolder.setTitle(RegexPatterns.highlightKeyword(info.group.groupName, keyword, mContext.getResources().getColor(R.color.theme_fc18)));
        contactInfoHolder.setSecondLineVisible(View.VISIBLE);
        // A server highlight wins over local keyword highlighting, as in bindFile.
        if (info.highlight != null && !info.highlight.isEmpty()) {
            contactInfoHolder.setSummary(Html.fromHtml(SearchInfo.getHighLightToShowForHtml(info.highlight, mContext.getResources().getColor(R.color.theme_fc18))));
        } else {
            contactInfoHolder.setSummary(RegexPatterns.highlightKeyword(info.message.content, keyword, mContext.getResources().getColor(R.color.theme_fc18)));
        }
        contactInfoHolder.setGroupInfo(info.group);
        // The time is normalized before formatting, as for file rows.
        String personNormalizeTime = DateUtils.normalizeTime(info.message.sendTime);
        contactInfoHolder.setTime(TimeUtils.formatTime(personNormalizeTime));
        String showMsgText = mContext.getResources().getString(R.string.search_common_tips_message);
        // Header text starts as the generic message title. It is replaced by the found-count text
        // when groupFoundCount is positive, and by the hit text when searchParams has a person id
        // and the keyword has a second token. Example: count 3 and keyword "alice report" with a
        // person id give the hit text with 3, the person name and "report".
        if (groupFoundCount > 0) {
            showMsgText = mContext.getResources().getString(R.string.search_common_tips_group_msg_found_tips, groupFoundCount, keyword);
            // searchParams is read only inside this positive-count branch, so this type tolerates
            // a null searchParams when groupFoundCount is 0 or below.
            if (!TextUtils.isEmpty(searchParams.getPersonId())) {
                // Splitting on a single space keeps empty tokens, so "alice  report" with two
                // spaces yields an empty second token.
                String[] keywords = keyword.split(" ");
                if (keywords.length > 1) {
                    String key = keywords[1];
                    showMsgText = mContext.getResources().getString(R.string.search_common_tips_group_msg_found_hit, groupFoundCount, searchParams.getPersonName(), key);
                }
            }
        }
        if (position == 0) {
            // showHeader draws the header with its top line; the person-message row uses
            // showHeaderView for the bottom-line variant.
            showHeader(false, showMsgText, showMsgHeaderMore, info);
        } else {
            if (prevInfo == null) {
                showHeader(false, showMsgText, showMsgHeaderMore, info);
            } else {
                if (prevInfo.searchType != info.searchType) {
                    showHeader(false, showMsgText, showMsgHeaderMore, info);
                } else {
                    showHeader(true, showMsgText, showMsgHeaderMore, info);
                }
            }
        }

        if (showMore || showMsgHeaderMore) {
            showFooter(info, true);
            updateDivider(info, nextInfo);
        } else {
            if (nextInfo == null) {
                showFooter(info, false);
            } else {
                if (nextInfo.searchType != info.searchType) {
                    showFooter(info, false);
                } else {
                    showFooter(info, true);
                }
            }
        }
    }

    private void bindGroupMessages(SearchInfo info, int position, SearchInfo prevInfo, SearchInfo nextInfo, String keyword, boolean showMore,
                                   int groupFoundCount, boolean showHeaderMore, SearchParams searchParams) {
        // 群搜索
        contactInfoHolder.setThirdLineVisible(View.GONE);
        contactInfoHolder.setTitle(RegexPatterns.highlightKeyword(info.group.groupName, keyword, mContext.getResources().getColor(R.color.theme_fc18)));
        contactInfoHolder.setSecondLineVisible(View.VISIBLE);
        // With at most one hit and a stored first message, that message's highlight or content is
        // the summary. Otherwise the count text is shown with the number coloured, e.g. 5 hits
        // show the count string with "5" highlighted.
        if (info.messageNumFound <= 1) {
            SearchMsgInfo searchMsgInfo = info.getSearchMsgInfoFound0();
            if (searchMsgInfo != null) {
                if (searchMsgInfo.highlight != null && !searchMsgInfo.highlight.isEmpty()) {
                    contactInfoHolder.setSummary(Html.fromHtml(SearchInfo.getHighLightToShowForHtml(searchMsgInfo.highlight, mContext.getResources().getColor(R.color.theme_fc18))));
                } else {
                    contactInfoHolder.setSummary(RegexPatterns.highlightKeyword(searchMsgInfo.message.content, keyword, mContext.getResources().getColor(R.color.theme_fc18)));
                }
            } else {
                // A count of 0 or 1 without a stored message also falls back to the count text.
                String msgCount = mContext.getString(R.string.search_common_tips_group_msg_count, info.messageNumFound);
                contactInfoHolder.setSummary(RegexPatterns.highlightKeyword(msgCount, String.valueOf(info.messageNumFound), mContext.getResources().getColor(R.color.theme_fc18)));
            }
        } else {
            String msgCount = mContext.getString(R.string.search_common_tips_group_msg_count, info.messageNumFound);
            contactInfoHolder.setSummary(RegexPatterns.highlightKeyword(msgCount, String.valueOf(info.messageNumFound), mContext.getResources().getColor(R.color.theme_fc18)));
        }
        contactInfoHolder.setGroupInfo(info.group);
        // The group class is taken from group.param when it exists, otherwise from the group
        // itself, and is shown together with the external-group flag.
        String groupclass = "";
        if (info.group.param != null) {
            groupclass = info.group.param.groupClass;
        } else {
            groupclass = info.group.groupClass;
        }
        contactInfoHolder.setGroupClass(groupclass, info.group.isExtGroup());
        String showMsgText = mContext.getResources().getString(R.string.search_common_tips_message);
        // No found-count text here, unlike bindGroupMessage. searchParams is read unconditionally,
        // so it must be non-null for this type.
        if (!TextUtils.isEmpty(searchParams.getPersonId())) {
            String[] keywords = keyword.split(" ");
            if (keywords.length > 1) {
                String key = keywords[1];
                // groupFoundCount still fills the hit text even though it does not change the
                // header otherwise.
                showMsgText = mContext.getResources().getString(R.string.search_common_tips_group_msg_found_hit, groupFoundCount, searchParams.getPersonName(), key);
            }
        }
        if (position == 0) {
            showHeader(false, showMsgText, showHeaderMore, info);
        } else {
            if (prevInfo == null) {
                showHeader(false, showMsgText, showHeaderMore, info);
            } else {
                if (prevInfo.searchType != info.searchType) {
                    showHeader(false, showMsgText, showHeaderMore, info);
                } else {
                    showHeader(true, showMsgText, showHeaderMore, info);
                }
            }
        }

        if (showMore || showHeaderMore) {
            showFooter(info, true);
            updateDivider(info, nextInfo);
        } else {
            if (nextInfo == null) {
                showFooter(info, false);
            } else {
                if (nextInfo.searchType != info.searchType) {
                    showFooter(info, false);
                } else {
                    showFooter(info, true);
                }
            }
        }
    }

    private void bindPersonMessage(SearchInfo info, int position, SearchInfo prevInfo, SearchInfo nextInfo, String keyword, boolean showMore,
                                   boolean showHeaderMore) {
        final PersonDetail person = info.person;

        contactInfoHolder.setTitle(RegexPatterns.highlightKeyword(person.name, keyword, mContext.getResources().getColor(R.color.theme_fc18)));
        String headerUrl = avatarUrlOf(person);
        String workStatus = person.workStatus;

        contactInfoHolder.setExternal(person.isExtPerson());
        contactInfoHolder.setPersonInfo(headerUrl, workStatus);
        contactInfoHolder.setExternal(person.isExtPerson());
        contactInfoHolder.setThirdLineVisible(View.GONE);
        contactInfoHolder.setSecondLineVisible(View.VISIBLE);
        // The count string is highlighted by the number itself, so only the digits stand out.
        String msgCount = mContext.getString(R.string.search_common_tips_group_msg_count, info.messageNumFound);
        contactInfoHolder.setSummary(RegexPatterns.highlightKeyword(msgCount, String.valueOf(info.messageNumFound), mContext.getResources().getColor(R.color.theme_fc18)));
        String showMsgText = "";
        String key = "";
        // The second space-separated keyword token goes into the header. A token longer than 3
        // characters keeps its first 4 and gets "..." appended, so "report" becomes "repo...",
        // "abcd" becomes "abcd..." and "abc" stays as it is.
        String[] keywords = keyword.split(" ");
        if (keywords.length > 1) {
            key = keywords[1];
            if (!TextUtils.isEmpty(key)) {
                if (key.length() > 3) {
                    key = key.substring(0, 4) + "...";
                }
            }
        }
        // Without a second token, key stays empty and the hit text is formatted with an empty
        // string.
        showMsgText = mContext.getResources().getString(R.string.search_common_tips_group_msg_hit, person.name, key);

        if (position == 0) {
            // isTopLine false: this header shows its bottom line instead of the top line.
            showHeaderView(false, showMsgText, showHeaderMore, info, false);
        } else {
            if (prevInfo == null) {
                showHeaderView(false, showMsgText, showHeaderMore, info, false);
            } else {
                if (prevInfo.searchType != info.searchType) {
                    showHeaderView(false, showMsgText, showHeaderMore, info, false);
                } else {
                    showHeaderView(true, showMsgText, showHeaderMore, info, false);
                }
            }
        }

        if (showMore || showHeaderMore) {
            showFooter(info, true);
            updateDivider(info, nextInfo);
        } else {
            if (nextInfo == null) {
                showFooter(info, false);
            } else {
                if (nextInfo.searchType != info.searchType) {
                    showFooter(info, false);
                } else {
                    showFooter(info, true);
                }
            }
        }
    }

    private void bindColleague(final SearchInfo info, int position, SearchInfo prevInfo, SearchInfo nextInfo, final String keyword, boolean showMore,
                               final boolean isFromSearchPage, final boolean isFromSearchList, boolean showHeaderMore, final boolean isRecent) {
        final PersonDetail person = info.person;

        contactInfoHolder.setTitle(RegexPatterns.highlightKeyword(person.name, keyword, mContext.getResources().getColor(R.color.theme_fc18)));
        String headerUrl = avatarUrlOf(person);
        String workStatus = person.workStatus;
        contactInfoHolder.setExternal(person.isExtPerson());
        contactInfoHolder.setPersonInfo(headerUrl, workStatus);
        contactInfoHolder.setThirdLineVisible(View.GONE);
        contactInfoHolder.setSecondLineVisible(View.VISIBLE);

        String jobTitle = person.jobTitle;
        String department = person.department;
        // The summary is "department/jobTitle", or whichever one exists, or the not-set text. For
        // example, "Sales" and "Lead" give "Sales/Lead", and "Lead" alone gives "Lead".
        StringBuilder summary = new StringBuilder();
        if (!TextUtils.isEmpty(department)) {
            summary.append(department);
        }
        if (!TextUtils.isEmpty(jobTitle)) {
            if (summary.length() != 0) {
                summary.append("/" + jobTitle);
            } else {
                summary.append(jobTitle);
            }
        }
        if (summary.length() == 0) {
            summary.append(ResourceUtils.getString(R.string.m_search_not_set));
        }
        contactInfoHolder.setSummary(RegexPatterns.highlightKeyword(summary.toString(), keyword, mContext.getResources().getColor(R.color.theme_fc18)));

        // The send button is hidden on the signed-in user's own entry. person.id must be non-null
        // for this equals call.
        if (showSendMsg && !person.id.equals(Me.get().id)) {
            contactInfoHolder.setSendMsgVisible(View.VISIBLE);
            contactInfoHolder.setSendMsgIcon(R.drawable.selector_contact_send_msg_bg);
        } else {
            contactInfoHolder.setSendMsgVisible(View.GONE);
        }
        // No disabled state here: colleague checkboxes show only checked or unchecked.
        if (showCheckbox) {
            contactInfoHolder.setCheckboxVisible(View.VISIBLE);
            if (selectedPersons != null && selectedPersons.contains(person)) {
                contactInfoHolder.setCheckIcon(R.drawable.common_select_check);
            } else {
                contactInfoHolder.setCheckIcon(R.drawable.common_select_uncheck);
            }
        } else {
            contactInfoHolder.setCheckboxVisible(View.GONE);
        }

        // Header text: type 110 uses the recent-contacts title and other types the contacts title.
        // A type-120 person whose recommend field is the string "true" switches to the recommend
        // title.
        int tipsResId;
        if (info.searchType == 110) {
            tipsResId = R.string.search_recent_contacts_text;
        } else {
            tipsResId = R.string.search_contacts_text;
        }
        if (info.searchType == 120 && !TextUtils.isEmpty(person.recommend) && "true".equals(person.recommend)) {
            tipsResId = R.string.search_contacts_recommend_text;
        }
        if (position == 0) {
            showHeaderById(false, tipsResId, showHeaderMore, info);
        } else {
            if (prevInfo == null) {
                showHeaderById(false, tipsResId, showHeaderMore, info);
            } else {
                if (prevInfo.searchType != info.searchType) {
                    showHeaderById(false, tipsResId, showHeaderMore, info);
                } else {
                    showHeaderById(true, tipsResId, showHeaderMore, info);
                }
            }
        }

        if (showMore || showHeaderMore) {
            showFooter(info, true);
            updateDivider(info, nextInfo);
        } else {
            if (nextInfo == null) {
                showFooter(info, false);
            } else {
                if (nextInfo.searchType != info.searchType) {
                    showFooter(info, false);
                } else {
                    showFooter(info, true);
                }
            }
        }
        // The click opens the chat with info.person as found, without the reload that openPerson
        // performs.
        contactInfoHolder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecent) {
                    // History is written only for recent rows, in the background on the io
                    // scheduler.
                    SearchHistoryRepository.INSTANCE.saveSearchHistory(keyword, info).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
                }
                SearchInGroupRouter.openChat(mContext, info.person);
                AnalyticsUtils.trackClick("search_colleague_click_chat", isFromSearchPage, isFromSearchList, position);
            }
        });
    }

    //合作人查询
    private void bindCooperation(final SearchInfo info, int position, SearchInfo prevInfo, SearchInfo nextInfo, final String keyword, boolean showMore,
                                 final boolean isFromSearchPage, final boolean isFromSearchList, boolean showHeaderMore, final boolean isRecent) {
        // Cooperation row: same layout as the ex-friend row, but the summary is joined on one line
        // and a click opens the chat directly.
        final PersonDetail person = info.person;

        contactInfoHolder.setTitle(RegexPatterns.highlightKeyword(person.name, keyword, mContext.getResources().getColor(R.color.theme_fc18)));
        String headerUrl = avatarUrlOf(person);
        contactInfoHolder.setPersonInfo(headerUrl, "");
        contactInfoHolder.setThirdLineVisible(View.GONE);

        if (showSendMsg) {
            contactInfoHolder.setSendMsgVisible(View.VISIBLE);
            contactInfoHolder.setSendMsgIcon(R.drawable.selector_contact_send_msg_bg);
        } else {
            contactInfoHolder.setSendMsgVisible(View.GONE);
        }
        contactInfoHolder.setExternal(person.isExtPerson());
        contactInfoHolder.setSecondLineVisible(View.VISIBLE);

        String department = person.department;
        String jobTitle = person.jobTitle;

        StringBuilder summary = new StringBuilder();
        // Both present gives "department/jobTitle", and both empty gives the not-set text. When
        // only one is present, that value is shown alone; e.g. department "Sales" with no title
        // gives "Sales".
        if (!TextUtils.isEmpty(department) && !TextUtils.isEmpty(jobTitle)) {
            //两个都存在
            summary.append(department);
            summary.append("/");
            summary.append(jobTitle);
        } else if (TextUtils.isEmpty(department) && TextUtils.isEmpty(jobTitle)) {
            //两个都为空
            summary.append(ResourceUtils.getString(R.string.m_search_not_set));
        } else {
            //其中一个为空
            summary.append(TextUtils.isEmpty(department) ? "" : department);
            summary.append(TextUtils.isEmpty(jobTitle) ? "" : jobTitle);
        }

        contactInfoHolder.setSummary(RegexPatterns.highlightKeyword(summary.toString(), keyword, mContext.getResources().getColor(R.color.theme_fc18)));

        // Same checkbox rules as ex-friend rows: disabled first, then selected, then unchecked.
        if (showCheckbox) {
            contactInfoHolder.setCheckboxVisible(View.VISIBLE);
            if (disabledIds != null && disabledIds.size() > 0 && disabledIds.contains(person.id)) {
                contactInfoHolder.setCheckIcon(R.drawable.common_btn_check_disable);
            } else if (selectedPersons != null && selectedPersons.contains(person)) {
                contactInfoHolder.setCheckIcon(R.drawable.common_select_check);
            } else {
                contactInfoHolder.setCheckIcon(R.drawable.common_select_uncheck);
            }
        } else {
            contactInfoHolder.setCheckboxVisible(View.GONE);
        }

        contactInfoHolder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecent) {
                    SearchHistoryRepository.INSTANCE.saveSearchHistory(keyword, info).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
                }
                SearchInGroupRouter.openChat(mContext, person);
                // Tracked under the same analytics event name as ex-friend clicks.
                AnalyticsUtils.trackClick("search_exfriends_click_chat", isFromSearchPage, isFromSearchList, position);
            }
        });

        if (position == 0) {
            // Cooperation section title on section starts.
            showHeaderById(false, R.string.search_cooperation_text, showHeaderMore, info);
        } else {
            if (prevInfo == null) {
                showHeaderById(false, R.string.search_cooperation_text, showHeaderMore, info);
            } else {
                if (prevInfo.searchType != info.searchType) {
                    showHeaderById(false, R.string.search_cooperation_text, showHeaderMore, info);
                } else {
                    showHeaderById(true, R.string.search_cooperation_text, showHeaderMore, info);
                }
            }
        }

        if (showMore || showHeaderMore) {
            showFooter(info, true);
            updateDivider(info, nextInfo);
        } else {
            if (nextInfo == null) {
                showFooter(info, false);
            } else {
                if (nextInfo.searchType != info.searchType) {
                    showFooter(info, false);
                } else {
                    showFooter(info, true);
                }
            }
        }
    }


    /**
     * Loads the person by id through SearchManager and opens the chat from the callback. If the
     * load returns null, it falls back to the person from the search result.
     */
    private void openPerson(final PersonDetail person) {
        SearchManager.getInstance().loadPersons(mContext, person.id, new SearchDataProvider.PersonCallback() {
            @Override
            public void onPersonLoaded(PersonDetail p) {
                if (p != null) {
                    SearchInGroupRouter.openChat(mContext, p);
                } else {
                    SearchInGroupRouter.openChat(mContext, person);
                }
            }
        });
    }

    private void bindChat(final SearchInfo info, int position, SearchInfo prevInfo, SearchInfo nextInfo, final String keyword, List<String> personIds, boolean showMore,
                          boolean showHeaderMore) {
        final Group group = info.group;
        boolean isSummaryHtml = false;
        contactInfoHolder.setThirdLineVisible(View.GONE);
        // The title is highlighted only when the name contains the keyword; otherwise the plain
        // name is set through setFileName.
        if (RegexPatterns.containsKeyword(group.groupName, keyword)) {
            contactInfoHolder.setTitle(RegexPatterns.highlightKeyword(group.groupName, keyword, mContext.getResources().getColor(R.color.theme_fc18)));
        } else {
            contactInfoHolder.setFileName(group.groupName);
        }

        contactInfoHolder.setSecondLineVisible(View.VISIBLE);
        if (group.paticipant != null && !group.paticipant.isEmpty()) {
            // Starts with the member-include prefix. Its length is compared later to tell whether
            // any member was appended.
            StringBuffer sb = new StringBuffer(mContext.getString(R.string.m_search_member_include));

            for (PersonDetail person : group.paticipant) {
                //页面时搜名字的
                if (keyword.length() != keyword.getBytes().length) {
                    if (person != null && person.name != null) {
                        if (person.name.contains(keyword)) {
                            sb.append(person.name);
                            sb.append(",");
                        }
                    }
                    // isSummaryHtml depends only on the keyword, so each pass of the loop sets the
                    // same value.
                    isSummaryHtml = false;
                } else {//页面时搜拼音的
                    if (personIds != null) {
                        for (String id : personIds) {
                            if (person != null && id != null && id.equals(person.id)) {
                                // The matched name is wrapped by highlightKeywordSpan using the
                                // whole name as keyword. The joined text is later parsed with
                                // Html.fromHtml, so this output is read as markup.
                                String name = RegexPatterns.highlightKeywordSpan(person.name, person.name, mContext.getResources().getColor(R.color.theme_fc18));
                                sb.append(name);
                                sb.append(",");
                            }
                        }
                    }
                    isSummaryHtml = true;
                }
            }
            // A member was appended only if the buffer grew past the prefix; the trailing comma is
            // then cut off. Example: prefix plus "Ann,Bo," becomes prefix plus "Ann,Bo". With no
            // match, the regular member list from setGroupMembers is shown instead.
            if (sb.length() > mContext.getString(R.string.m_search_member_include).length()) {
                if (!isSummaryHtml) {
                    contactInfoHolder.setSummary(RegexPatterns.highlightKeyword(sb.substring(0, sb.length() - 1), keyword, mContext.getResources().getColor(R.color.theme_fc18)));
                } else {
                    contactInfoHolder.setSummary(Html.fromHtml(sb.substring(0, sb.length() - 1)));
                }
            } else {
                contactInfoHolder.setGroupMembers(group);
            }
        } else if (!TextUtils.isEmpty(group.personName)) {
            StringBuffer sb = new StringBuffer(mContext.getString(R.string.m_search_member_include));
            sb.append(group.personName);
            SpannableString spannableString = RegexPatterns.highlightKeyword(sb.toString(), keyword, mContext.getResources().getColor(R.color.theme_fc18));

            if (spannableString != null) {
                contactInfoHolder.setSummary(spannableString);
            }
        } else {
            contactInfoHolder.setSecondLineVisible(View.GONE);
        }
        if (showCheckbox) {
            contactInfoHolder.setCheckboxVisible(View.VISIBLE);
            // A chat is selectable as a pseudo person, so its checkbox is matched against
            // selectedPersons using the object from groupAsPerson.
            PersonDetail asPerson = groupAsPerson(group);
            if (selectedPersons != null && selectedPersons.contains(asPerson)) {
                contactInfoHolder.setCheckIcon(R.drawable.common_select_check);
            } else {
                contactInfoHolder.setCheckIcon(R.drawable.common_select_uncheck);
            }
        } else {
            contactInfoHolder.setCheckboxVisible(View.GONE);
        }
        // The group class comes from group.param when present, as in bindGroupMessages.
        String groupclass = "";
        if (group.param != null) {
            groupclass = group.param.groupClass;
        } else {
            groupclass = group.groupClass;
        }
        contactInfoHolder.setGroupClass(groupclass, group.isExtGroup());
        contactInfoHolder.setGroupInfo(group);
        // When SearchManager returns a single person for the group, a missing name on that object
        // is filled in from the group name before the avatar and avatar name are drawn. Otherwise
        // the avatar is reset.
        PersonDetail singlePerson = SearchManager.getInstance().getSinglePerson(info.group);
        if (singlePerson != null) {
            if (TextUtils.isEmpty(singlePerson.name)) {
                singlePerson.name = group.groupName;
            }
            // The avatar size is a dimension resource, truncated to int pixels.
            contactInfoHolder.loadAvatar(contactInfoHolder.avatarView, singlePerson, ((int) mContext.getResources().getDimension(R.dimen.m_search_dimen_36)));
            contactInfoHolder.setAvatarName(singlePerson.name);
        } else {
            contactInfoHolder.resetAvatar(contactInfoHolder.avatarView);
        }
        if (position == 0) {
            showHeaderById(false, R.string.search_common_tips_chat, showHeaderMore, info);
        } else {
            if (prevInfo == null) {
                showHeaderById(false, R.string.search_common_tips_chat, showHeaderMore, info);
            } else {
                if (prevInfo.searchType != info.searchType) {
                    showHeaderById(false, R.string.search_common_tips_chat, showHeaderMore, info);
                } else {
                    showHeaderById(true, R.string.search_common_tips_chat, showHeaderMore, info);
                }
            }
        }

        if (showMore || showHeaderMore) {
            showFooter(info, true);
            updateDivider(info, nextInfo);
        } else {
            if (nextInfo == null) {
                showFooter(info, false);
            } else {
                if (nextInfo.searchType != info.searchType) {
                    showFooter(info, false);
                } else {
                    showFooter(info, true);
                }
            }
        }
    }

    //机器人搜索结果
    private void bindRobot(SearchInfo info, int position, SearchInfo prevInfo, SearchInfo nextInfo, String keyword, boolean showMore,
                           boolean showHeaderMore) {
        // The robot bean's fields are read directly, so getRobotSearchBean must return one for
        // this type.
        RobotSearchBean bean = info.getRobotSearchBean();
        contactInfoHolder.setTitle(RegexPatterns.highlightKeyword(bean.robotName, keyword, mContext.getResources().getColor(R.color.theme_fc18)));
        contactInfoHolder.setAvatarUrl(bean.robotImg);

        // Robot rows show only name and image; both extra lines are hidden.
        contactInfoHolder.setSecondLineVisible(View.GONE);
        contactInfoHolder.setThirdLineVisible(View.GONE);
        contactInfoHolder.setExternal(false);
        if (position == 0) {
            showHeaderById(false, R.string.search_common_tips_robot, showHeaderMore, info);
        } else {
            if (prevInfo == null) {
                showHeaderById(false, R.string.search_common_tips_robot, showHeaderMore, info);
            } else {
                if (prevInfo.searchType != info.searchType) {
                    showHeaderById(false, R.string.search_common_tips_robot, showHeaderMore, info);
                } else {
                    showHeaderById(true, R.string.search_common_tips_robot, showHeaderMore, info);
                }
            }
        }
        if (showMore || showHeaderMore) {
            showFooter(info, true);
            updateDivider(info, nextInfo);
        } else {
            if (nextInfo == null) {
                showFooter(info, false);
            } else {
                if (nextInfo.searchType != info.searchType) {
                    showFooter(info, false);
                } else {
                    showFooter(info, true);
                }
            }
        }
    }

    //审批搜索结果
    private void bindApproval(SearchInfo info, int position, SearchInfo prevInfo, SearchInfo nextInfo, String keyword, boolean showMore,
                              boolean showHeaderMore) {

        // Approval row: the bean's title highlighted, a fixed approval icon, and the creation time
        // when known.
        ApprovalSearchBean bean = info.getApprovalSearchBean();
        contactInfoHolder.setTitle(RegexPatterns.highlightKeyword(bean.title, keyword, mContext.getResources().getColor(R.color.theme_fc18)));
        // The same drawable serves as both the image and its placeholder.
        ImageLoader.display(mContext, R.drawable.search_approval_icon, contactInfoHolder.getIconView(), R.drawable.search_approval_icon, false);
        // A createTime of 0 counts as unset and hides the time line; any other value is formatted
        // and added as an info line.
        if (bean.createTime != 0) {
            contactInfoHolder.setSecondLineVisible(View.VISIBLE);
            contactInfoHolder.addInfoLine(TimeUtils.formatTime(bean.createTime));
        } else {
            contactInfoHolder.setSecondLineVisible(View.GONE);
        }
        contactInfoHolder.setThirdLineVisible(View.GONE);
        contactInfoHolder.setExternal(false);
        if (position == 0) {
            showHeaderById(false, R.string.search_common_tips_approval, showHeaderMore, info);
        } else {
            if (prevInfo == null) {
                showHeaderById(false, R.string.search_common_tips_approval, showHeaderMore, info);
            } else {
                if (prevInfo.searchType != info.searchType) {
                    showHeaderById(false, R.string.search_common_tips_approval, showHeaderMore, info);
                } else {
                    showHeaderById(true, R.string.search_common_tips_approval, showHeaderMore, info);
                }
            }
        }
        if (showMore || showHeaderMore) {
            showFooter(info, true);
            updateDivider(info, nextInfo);
        } else {
            if (nextInfo == null) {
                showFooter(info, false);
            } else {
                if (nextInfo.searchType != info.searchType) {
                    showFooter(info, false);
                } else {
                    showFooter(info, true);
                }
            }
        }
    }

    //群聊作为人的身份参与
    private PersonDetail groupAsPerson(Group group) {
        // Builds a new PersonDetail from the group's id, name and header URL, flagged isFake, so
        // chat rows can be compared with selectedPersons. Whether contains finds it depends on
        // PersonDetail's equals.
        PersonDetail person = new PersonDetail();
        person.id = group.groupId;
        person.name = group.groupName;
        person.photoUrl = group.headerUrl;
        person.isFake = true;
        return person;
    }

    /**
     * Runs right after showFooter(info, true) has shown the divider. On the last row (next null)
     * it hides the divider, a type change keeps it shown, and a same-type next row leaves it as
     * showFooter set it.
     */
    private void updateDivider(SearchInfo current, SearchInfo next) {
        if (next == null) {
            setDividerVisible(false);
        } else {
            if (next.searchType != current.searchType) {
                setDividerVisible(true);
            }
        }
    }

    /**
     * Header variant with the top line shown and the bottom line hidden.
     */
    private void showHeader(boolean showHeader, String headerTextContent, boolean addExpand, final SearchInfo info) {
        showHeaderView(showHeader, headerTextContent, addExpand, info, true);
    }

    /**
     * showHeader true hides the header and false shows it. The header sits at index 0 of
     * appCenterList: if that child already has the header id it is updated in place, otherwise a
     * new header is inflated and inserted at 0, so repeated binds reuse one header. Child 0 is
     * read directly, so appCenterList needs at least one child.
     */
    private void showHeaderView(boolean showHeader, String headerTextContent, boolean addExpand, final SearchInfo info, boolean isTopLine) {
        if (!showHeader) {
            View view = appCenterList.getChildAt(0);
            // The header layout's root is recognised by its id, which tells an existing header
            // apart from the row content.
            if (view.getId() == R.id.common_item_header) {
                CommonListItem commonListItem = view.findViewById(R.id.title_item);
                commonListItem.getSmallTitleHolder().setTitle(headerTextContent);
                //设置topLine layout
                commonListItem.getSmallTitleHolder().setTopLineVisible(isTopLine);
                commonListItem.getSmallTitleHolder().setBottomLineVisible(!isTopLine);
                view.setVisibility(View.VISIBLE);
                // The divider above the header follows showDivider, so it appears only when this
                // section follows a different type.
                if (showDivider) {
                    view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.divider).setVisibility(View.GONE);
                }

                // The more link needs both the caller's flag and info.showMore.
                commonListItem.getSmallTitleHolder().setShowMore(addExpand && info.showMore);
                commonListItem.getSmallTitleHolder().setOnMoreClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postMoreEvent(info);
                    }
                });
            } else {
                // Inflated without a parent, then added at index 0 ahead of the row content so
                // later binds find it there.
                view = LayoutInflater.from(mContext).inflate(R.layout.fag_common_item_header, null);
                CommonListItem commonListItem = view.findViewById(R.id.title_item);
                commonListItem.getSmallTitleHolder().setTitle(headerTextContent);
                commonListItem.getSmallTitleHolder().setTopLineVisible(isTopLine);
                commonListItem.getSmallTitleHolder().setBottomLineVisible(!isTopLine);
                if (showDivider) {
                    view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.divider).setVisibility(View.GONE);
                }
                appCenterList.addView(view, 0);
                commonListItem.getSmallTitleHolder().setShowMore(addExpand && info.showMore);
                commonListItem.getSmallTitleHolder().setOnMoreClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postMoreEvent(info);
                    }
                });
            }
        } else {
            // Hiding only affects child 0 when it is a header, so a row that never had one is left
            // unchanged.
            View view = appCenterList.getChildAt(0);
            if (view.getId() == R.id.common_item_header) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resolves the text id to a string and draws the header with its top line.
     */
    private void showHeaderById(boolean showHeader, int headerTextContentId, boolean addExpand, final SearchInfo info) {
        showHeader(showHeader, mContext.getResources().getString(headerTextContentId), addExpand, info);
    }

    /**
     * addExpand true hides the footer and shows the divider; false shows the footer and hides the
     * divider. The footer is the last child of appCenterList: it is reused in place when it has
     * the footer id, otherwise inflated and appended, and its click posts the more event.
     */
    private void showFooter(final SearchInfo info, boolean addExpand) {
        // The divider is set before the footer branch, which keeps divider and footer mutually
        // exclusive.
        setDividerVisible(addExpand);
        if (!addExpand) {
            // Reads the last child directly, so appCenterList must not be empty here.
            View view = appCenterList.getChildAt(appCenterList.getChildCount() - 1);
            if (view.getId() == R.id.common_item_footer_more) {
                TextView tips = view.findViewById(R.id.common_item_footer_more_tips);
                tips.setText(R.string.search_common_tips_footer);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        postMoreEvent(info);
                    }
                });
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.fag_common_item_footer_more, null);
                TextView tips = view.findViewById(R.id.common_item_footer_more_tips);
                tips.setText(R.string.search_common_tips_footer);
                // Appended last so later binds find it at getChildCount() - 1.
                appCenterList.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postMoreEvent(info);
                    }
                });
            }

        } else {
            // Hiding only affects the last child when it is the footer.
            View view = appCenterList.getChildAt(appCenterList.getChildCount() - 1);
            if (view.getId() == R.id.common_item_footer_more) {
                view.setVisibility(View.GONE);
            }
        }
    }

    private void setDividerVisible(boolean visible) {
        // Does nothing when the layout has no divider view.
        if (dividerLine == null) {
            return;
        }
        dividerLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void postMoreEvent(SearchInfo searchInfo) {
        // A null info posts nothing. Otherwise the event carries only the search type, which is
        // enough for a subscriber to know which section to expand.
        if (searchInfo == null) return;
        SearchItemMoreClickEvent SearchItemMoreClickEvent = new SearchItemMoreClickEvent(searchInfo.searchType);
        org.greenrobot.eventbus.EventBus.getDefault().post(SearchItemMoreClickEvent);
    }

    /**
     * Returns a 180-size thumbnail URL built from photoUrl, or photoUrl itself when bit 2 of
     * hasOpened is set. A null person gives null.
     */
    private String avatarUrlOf(PersonDetail person) {
        if (person == null) {
            return null;
        }
        String headerUrl = person.photoUrl;
        boolean defaultPhoto = false;
        // The bit is tested only for non-negative values. hasOpened 4 (binary 100) sets
        // defaultPhoto, 3 (binary 011) does not, and -1 skips the test and keeps the thumbnail.
        if (person.hasOpened >= 0) {
            defaultPhoto = ((person.hasOpened >> 2) & 1) == 1;
        }
        String url = ImageLoader.getThumbnailUrl(headerUrl, 180);
        if (defaultPhoto) {
            url = headerUrl;
        }
        return url;
    }
}
