/*
 * Keeps a chat input box's text in step with a list of mark blocks (at-mentions and a reply
 * prefix), and converts those blocks to and from JSON. The insert helpers only put text into the
 * EditText and leave a pending record: a person list on the host, or a reply item in the static
 * map. The watcher added by addWatcher turns that record into blocks in onTextChanged when the
 * inserted text arrives. The same watcher shifts blocks after every edit, queues the leftover
 * parts of blocks an edit cut into, deletes those parts in afterTextChanged, and redraws the
 * highlight spans. The watcher must therefore be attached before the insert helpers are called,
 * because blocks are only created from the text-change callback.
 */
package com.galvonex.im;

import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.EditText;

import com.melvenix.android.util.RegexPatterns;
import com.melvenix.android.util.SelectedPersonCache;
import com.dornemex.eas.eclite.cache.GroupNicknameStore;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.mlfjnp.yzj.R;
import com.galvonex.log.Logger;
import com.galvonex.utils.GroupUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标记块帮助类
 */
public class MarkBlockHelper {

    /**
     * Holds reply items that are waiting to become a reply-prefix block, keyed by host.
     * insertReplyPrefix adds an entry, and the host's watcher removes it on the next text change
     * that has no pending person list. Entries stay strongly referenced until they are used.
     */
    private static final Map<MarkBlockHost, SendMessageItem> replyItems = new HashMap<>();

    /**
     * 在输入框的当前位置插入 @ 文本
     */
    public static void insertAtMentions(EditText et, MarkBlockHost dp, java.util.List<PersonDetail> personDetails) {
        if (personDetails == null || personDetails.size() == 0) {
            return;
        }
        // The list is stored on the host before the text is edited because the replace below fires
        // the watcher's onTextChanged at once. The watcher reads this list to create one "at"
        // block per person, starting at the start of the replaced range.
        dp.setPersonDetails(personDetails);

        StringBuilder sbInsertText = new StringBuilder();
        // Each non-null person becomes "@" + name + " ", with "null" used for an empty name. The
        // watcher computes block lengths with the same formula (1 + name length + 1), so the two
        // must change together; for example, "Li" gives "@Li ", length 4.
        for (int i = 0; i < personDetails.size(); i++) {
            PersonDetail pd = personDetails.get(i);
            if (pd != null) {
                sbInsertText.append("@")
                        .append(TextUtils.isEmpty(pd.name) ? "null" : pd.name)
                        .append(" ")
                ; // 在后面添加一个空格
            }
        }

        int startSelection = et.getSelectionStart();
        int endSelection = et.getSelectionEnd();
        Editable ed = et.getText();

        // Any selected text is dropped, so the watcher sees before = selection length and count =
        // length of the inserted text.
        ed.replace(startSelection, endSelection, sbInsertText.toString());
    }

    /**
     * 给输入框添加Watcher
     * 当用户输入时，检测删除掉的文本是否属于标记块，
     * 如果是，删除整个标记块的文本
     */
    public static TextWatcher addWatcher(EditText et, MarkBlockHost dp) {
        // The watcher is returned so the caller can remove it from the EditText later.
        MarkBlockWatcher mbWatcher = new MarkBlockWatcher(dp);
        et.addTextChangedListener(mbWatcher);
        return mbWatcher;
    }

    /**
     * Returns null rather than an empty array for null or empty input. Null entries are skipped,
     * so the array can be shorter than the list.
     */
    public static JSONArray toJsonArray(List<MarkBlock> blocks) {
        if(blocks == null || blocks.size() == 0) {
            return null;
        }

        JSONArray arr = new JSONArray();
        for(int i = 0; i < blocks.size(); i++) {
            MarkBlock block = blocks.get(i);
            if(block != null) {
                arr.put(block.toJSONObject());
            }
        }

        return arr;
    }

    /**
     * Null or empty input gives null rather than "[]".
     */
    public static String toJsonString(List<MarkBlock> blocks) {
        JSONArray arr = toJsonArray(blocks);
        return arr == null ? null : arr.toString();
    }

    /**
     * Malformed JSON is only printed and is then treated like empty input, so the result is null
     * and nothing is thrown.
     */
    public static List<MarkBlock> fromJsonString(String string) {
        JSONArray arr = null;
        if(!TextUtils.isEmpty(string)) {
            try {
                arr = new JSONArray(string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return fromJsonArray(arr);
    }

    /**
     * Elements that are not JSON objects are skipped. Missing fields fall back to the
     * optString/optInt defaults, which are "" and 0. Only the keys type, data, start, length, w
     * and h are read.
     */
    public static List<MarkBlock> fromJsonArray(JSONArray arr) {
        if(arr == null || arr.length() == 0) {
            return null;
        }

        ArrayList<MarkBlock> blocks = new ArrayList<>(arr.length());

        for(int i = 0; i < arr.length(); i++) {
            JSONObject obj = null;
            try {
                obj = arr.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(obj == null) {
                continue;
            }
            MarkBlock block = new MarkBlock();
            block.setType(obj.optString("type"));
            block.setData(obj.optString("data"));
            block.setStart(obj.optInt("start"));
            block.setLength(obj.optInt("length"));
            block.setW(obj.optInt("w"));
            block.setH(obj.optInt("h"));

            blocks.add(block);
        }

        return blocks;
    }

    /**
     * 从接收到的intent中构建at信息
     */
    public static void insertAtFromIntent(EditText et, MarkBlockHost dp, Intent data) {

        // When the user typed "@" by hand to open the picker, the character just before the cursor
        // is removed so that the inserted "@name " does not double it. This assumes the cursor
        // sits after at least one character.
        if (data.getBooleanExtra("isEnterAtByHand", false)) { // 判断是否隐藏@符号
            Editable ed = et.getText();
            ed.replace(et.getSelectionEnd() - 1, et.getSelectionEnd(), "");
        }
        boolean isAtAll = data.getBooleanExtra("at_all", false); // 判断是否@所有人
        List<PersonDetail> mContactPersonList = (List<PersonDetail>) data
                .getSerializableExtra("reply_contact_result");

        // If the intent carries no list, the picker's selection is taken from the shared cache,
        // and the cache is cleared so the selection is used only once.
        if (mContactPersonList == null) {
            mContactPersonList = (List<PersonDetail>) SelectedPersonCache.getInstance().getData();
            SelectedPersonCache.getInstance().setData(null);
        }

        // At-all builds a synthetic person whose name and id are both "all", so the text becomes
        // "@all " and the block data becomes "all". Selected people whose sortLetter equals the
        // robot string are added after it; every other selected person is dropped.
        if (isAtAll) {
            PersonDetail pd = new PersonDetail();
            pd.name = "all";
            pd.wbUserId = "all";
            List<PersonDetail> selectedAtPersonDetails = new ArrayList<>();
            selectedAtPersonDetails.add(pd);
            if (mContactPersonList != null && mContactPersonList.size() > 0) {
                String robotString = et.getContext().getString(R.string.robot);

                for (int i = 0; i < mContactPersonList.size(); i++) {
                    PersonDetail person = mContactPersonList.get(i);
                    if (robotString.equals(person.sortLetter)) {
                        //@机器人
                        selectedAtPersonDetails.add(person);
                    }
                }
            }
            MarkBlockHelper.insertAtMentions(et, dp, selectedAtPersonDetails);
        } else if (mContactPersonList != null && mContactPersonList.size() > 0) {
            MarkBlockHelper.insertAtMentions(et, dp, mContactPersonList);
        }
    }

    /**
     * 给已有会话内容的输入框应用标记块(即高亮标记的@内容)
     */
    public static void applyMarkSpans(Resources res, Spannable s, List<MarkBlock> blocks) {
        // Only "at" blocks and reply-prefix blocks get a span, both in color fc32; blocks of other
        // types are ignored.
        if (blocks != null) {
            for (int i = 0; i < blocks.size(); i++) {
                MarkBlock mb = blocks.get(i);
                if(mb == null) {
                    continue;
                }
                if ("at".equals(mb.getType())) {
                    ForegroundColorSpan fcs = new ForegroundColorSpan(res.getColor(R.color.fc32));
                    try {
                        // setSpan throws when the range falls outside the text. The fallback
                        // clamps start and end into [0, length] through safeSetSpan.
                        s.setSpan(fcs, mb.getStart(), mb.getStart() + mb.getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        Logger.error("yzj-im", Log.getStackTraceString(e));
                        safeSetSpan(s, fcs, mb.getStart(), mb.getStart() + mb.getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else if ("__android_local_reply_prefix".equals(mb.getType())) {
                    String replyPrefixText = null;
                    try {
                        // The prefix is taken to start at position 0, so its text is the first
                        // getLength characters. If the text is shorter, substring throws,
                        // replyPrefixText stays null and the block gets no span.
                        replyPrefixText =  s.toString().substring(0, mb.getLength());
                    } catch (Exception e) {
                    }

                    if (replyPrefixText != null) {
                        // Only the part from the first "@" up to, but not including, the last ":"
                        // is colored. For example, in "x @Li: " atStart is 2 and atEnd is 5, so
                        // the span covers "@Li".
                        int atStart = replyPrefixText.indexOf("@");
                        int atEnd = replyPrefixText.lastIndexOf(":");

                        if (atStart != -1 && atEnd != -1 && atEnd > atStart) {
                            ForegroundColorSpan fcs = new ForegroundColorSpan(res.getColor(R.color.fc32));
                            s.setSpan(fcs, atStart, atEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
    }

    /**
     * 在输入框前插入回复前缀文本
     */
    public static void insertReplyPrefix(EditText et, MarkBlockHost dp, SendMessageItem item) {
        // 判断是否已有回复前缀
        removeReplyPrefix(et, dp.getMarkBlocks());
        // 添加前缀
        replyItems.put(dp, item);
        // The item is registered before the text goes in because the replace at position 0 fires
        // the watcher. The watcher formats this same string to get the block length and records a
        // block at 0, so both places must format it identically.
        String prefixText = dp.getResources2().getString(R.string.chat_reply_mode_prefix, item.replyPersonName);
        et.getText().replace(0, 0, prefixText);
    }

    /**
     * Only the first block is checked, and the watcher always inserts the prefix block at index 0.
     * The value returned is the block's data, which the watcher sets to the reply message id.
     */
    public static String getReplyPrefixData(List<MarkBlock> blocks){
        if (blocks != null && blocks.size() > 0 && blocks.get(0) != null
                && "__android_local_reply_prefix".equals( blocks.get(0).getType())) {
            return blocks.get(0).getData();
        }
        return null;
    }

    /**
     * A prefix block whose data is empty counts as no prefix.
     */
    public static boolean hasReplyPrefix(List<MarkBlock> blocks){
        return !TextUtils.isEmpty(getReplyPrefixData(blocks));
    }

    /**
     * 删除输入框前端回复前缀文本
     */
    public static void removeReplyPrefix(EditText et, List<MarkBlock> userSetBlocks) {
        // Only the first character is deleted. The watcher sees a deletion at 0 that overlaps the
        // prefix block of length L and queues a head piece of length L-1 at 0; afterTextChanged
        // deletes that piece, so the whole prefix goes. If the replace throws, the passed block
        // list is cleared instead.
        if (hasReplyPrefix(userSetBlocks)) {
            try {
                et.getText().replace(0, 1, "");
            } catch (Exception e) {
                userSetBlocks.clear();
            }
        }
    }

    /**
     * Runs as the EditText's TextWatcher and keeps the host's mark blocks matched to the current
     * text. onTextChanged only updates bookkeeping, and afterTextChanged performs the follow-up
     * text deletions and redraws the spans.
     */
    public static class MarkBlockWatcher implements TextWatcher {
        /**
         * Set while afterTextChanged deletes text itself, so the nested afterTextChanged calls
         * those deletions trigger return early. The nested onTextChanged still runs and shifts any
         * blocks after the deleted text.
         */
        private boolean selfCall;
        private MarkBlockHost dp;
        /**
         * Leftover parts of blocks that an edit cut into, at most a tail piece and a head piece,
         * stored in post-edit positions. They are deleted in afterTextChanged because the text
         * must not be changed inside onTextChanged.
         */
        private List<MarkBlock> pendingRemovedBlocks;

        MarkBlockWatcher(MarkBlockHost dp) {
            this.dp = dp;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // start + before -> end
            // start + count -> newEnd

            Logger.debug(MarkBlockHelper.class.getSimpleName(), String.format(Locale.US, "oTC, selfCall = %s, start = %d, before = %d, count = %d", String.valueOf(selfCall), start, before, count));

            int firstDestroyedId = -1;
            int lastDestroyedId = -1;
            int firstOffsetId = -1;
            if (dp.getMarkBlocks() != null && dp.getMarkBlocks().size() > 0) {
                // The index logic below assumes this sort orders blocks by start, so the hit
                // blocks form one run first..last and every block from firstOffsetId on lies after
                // the edit.
                Collections.sort(dp.getMarkBlocks());
                for (int i = 0; i < dp.getMarkBlocks().size(); i++) {
                    MarkBlock mb = dp.getMarkBlocks().get(i);
                    // A block overlaps the old range [start, start+before) when it ends after
                    // start and begins before start+before. For a pure insertion (before = 0), a
                    // block is hit only if the cursor is strictly inside it. For example, a block
                    // 5..9 is hit by typing at 7, but typing at 5 only shifts it.
                    if (mb.getStart() + mb.getLength() > start && mb.getStart() < start + before) {
                        // 如果有交集，需要删除该id里面在start + count范围内的文本
                        if (firstDestroyedId == -1) {
                            firstDestroyedId = i;
                        }
                        lastDestroyedId = i;
                    }

                    // This finds the first block starting at or after the old end of the edited
                    // range; that block and all later ones are moved by the net length change.
                    if (mb.getStart() >= start + before && firstOffsetId == -1) {
                        firstOffsetId = i;
                    }
                }
            }

            Logger.debug(MarkBlockHelper.class.getSimpleName(), String.format(Locale.US, "oTC, firstDestroyed = %d, lastDestroyed = %d, firstOffset = %d",
                    firstDestroyedId, lastDestroyedId, firstOffsetId));

            // The offset is count - before; for example, typing 3 characters over 1 selected
            // character moves later blocks by +2.
            if (firstOffsetId != -1) {
                // 根据(count - before)的值，偏移之后所有标记块的位置
                int offset = count - before;
                for (int i = firstOffsetId; i < dp.getMarkBlocks().size(); i++) {
                    MarkBlock mb = dp.getMarkBlocks().get(i);
                    mb.setStart(mb.getStart() + offset);
                }
            }

            if (firstDestroyedId != -1) {
                MarkBlock mb = dp.getMarkBlocks().get(firstDestroyedId);
                // The first hit block begins before the edit, so its head [block start, start)
                // survives and is queued for deletion. Positions before start are not changed by
                // the edit, so no shift is needed.
                if (mb.getStart() < start) {
                    // 需要删除两部分
                    MarkBlock mb1 = new MarkBlock();
                    mb1.setStart(mb.getStart());
                    mb1.setLength(start - mb.getStart());
                    mb1.setType("cut tail remaining");
                    if (pendingRemovedBlocks == null) {
                        pendingRemovedBlocks = new ArrayList<>();
                    }
                    pendingRemovedBlocks.add(mb1);
                }
            }
            if (lastDestroyedId != -1) {
                MarkBlock mb = dp.getMarkBlocks().get(lastDestroyedId);
                // The last hit block ran past the old end, so its tail now begins right after the
                // new text at start+count. For example, with a block 10..16 and a deletion of 2
                // characters at 12, the tail is queued at 12 with length 16-12-2 = 2.
                if (mb.getStart() + mb.getLength() > start + before) {
                    MarkBlock mb1 = new MarkBlock();
                    mb1.setStart(start + count);
                    mb1.setLength(mb.getStart() + mb.getLength() - start - before);
                    mb1.setType("cut head remaining");
                    if (pendingRemovedBlocks == null) {
                        pendingRemovedBlocks = new ArrayList<>();
                    }
                    pendingRemovedBlocks.add(mb1);
                }
            }

            // 删除掉firstDestroyedId至lastDestroyedId之间的标记块
            if (firstDestroyedId != -1) {
                // Hit blocks are dropped here, before afterTextChanged deletes their pieces, so
                // the nested callbacks from those deletions find no block over that text and only
                // shift later blocks.
                dp.getMarkBlocks().subList(firstDestroyedId, lastDestroyedId + 1).clear();
            }

            Logger.debug(MarkBlockHelper.class.getSimpleName(), "oTC, pendingDeleteTexts = "
                    + (pendingRemovedBlocks == null ? "null" : Arrays.toString(pendingRemovedBlocks.toArray())));

            Logger.debug(MarkBlockHelper.class.getSimpleName(), "oTC, destroyed blocks deleted, dp.getMarkBlocks = "
                    + (dp.getMarkBlocks() == null ? "null" : Arrays.toString(dp.getMarkBlocks().toArray())));

            // 判断是否为@模式，即是否刚从 @ 选择页返回
            if (dp.getPersonDetails() != null && dp.getPersonDetails().size() > 0) {
                // 把选人页面获取到的at信息添加为标记块
                if (dp.getMarkBlocks() == null) {
                    dp.setMarkBlocks(new ArrayList<MarkBlock>());
                }

                int offset = 0;

                for (int i = 0; i < dp.getPersonDetails().size(); i++) {
                    PersonDetail pd = dp.getPersonDetails().get(i);
                    if (pd != null) {
                        // This assumes the new text is exactly what insertAtMentions built, laid
                        // out from start. For example, with start 3 and the names "Li" and "Wang",
                        // the blocks are (3, 4) and (7, 6).
                        int dataLen = 1 + (TextUtils.isEmpty(pd.name) ? "null" : pd.name).length() + 1;

                        MarkBlock mb = new MarkBlock();
                        mb.setStart(start + offset);
                        mb.setLength(dataLen);
                        mb.setType("at");
                        mb.setData(pd.wbUserId);

                        dp.getMarkBlocks().add(mb);

                        offset += dataLen;
                    }
                }

                // Clearing the list stops later edits from adding the same mentions again.
                dp.setPersonDetails(null);

                Logger.debug(MarkBlockHelper.class.getSimpleName(), "oTC, new mark blocks added, dp.getMarkBlocks = "
                        + (dp.getMarkBlocks() == null ? "null" : Arrays.toString(dp.getMarkBlocks().toArray())));

            } else if (replyItems.get(dp) != null) {
                // 先前在输入框头部插入了回复前缀文本
                SendMessageItem item = replyItems.remove(dp);
                MarkBlock mb = new MarkBlock();
                mb.setType("__android_local_reply_prefix");
                mb.setStart(0);
                // The length comes from the same formatted string that insertReplyPrefix inserted.
                // The block is put at index 0 so that getReplyPrefixData finds it.
                mb.setLength(dp.getResources2().getString(R.string.chat_reply_mode_prefix, item.replyPersonName).length());
                mb.setData(item.replyMsgId);
                if (dp.getMarkBlocks() == null) {
                    dp.setMarkBlocks(new ArrayList<MarkBlock>());
                }
                dp.getMarkBlocks().add(0, mb);
                Logger.debug(MarkBlockHelper.class.getSimpleName(), "oTC, new mark blocks added, dp.getMarkBlocks = "
                        + (dp.getMarkBlocks() == null ? "null" : Arrays.toString(dp.getMarkBlocks().toArray())));

            } else if (count > 1) {
                // 正则匹配所有 @ 标记的文本
                if (dp.getNameToIdMap() != null && !dp.getNameToIdMap().isEmpty()) {
                    // Multi-character input such as a paste is scanned for @names. Group 1
                    // excludes the "@", so start + ms - 1 is the "@" in the full text. For
                    // example, pasting "hi @Li" at 10 gives ms = 4 and a block at 13 with length
                    // 3.
                    String seg = s.toString().substring(start, start + count);
                    Matcher m = RegexPatterns.AT_PATTERN.matcher(seg);
                    while (m.find()) {
                        String matchItem = m.group(1);
                        int ms = m.start(1); // m.start(0) 开始位置包含@，m.start(1) 开始位置不包含@
                        int eIdx = m.end(1);
                        int len = eIdx - ms;
                        Logger.debug(MarkBlockHelper.class.getSimpleName(),
                                String.format(Locale.US, "oTC, found regex match, match=%s, start=%d, end=%d, length=%d", matchItem, ms, eIdx, len));
                        if (!TextUtils.isEmpty(matchItem)) {
                            if ("all".equalsIgnoreCase(matchItem)) {
                                // "all" in any case becomes a block only when the host enables
                                // at-all. Names missing from the map get no block, and so do names
                                // that buildNameToIdMap dropped as duplicates.
                                if (dp.isAtAllEnabled()) {
                                    MarkBlock mb = new MarkBlock();
                                    mb.setStart(ms + start - 1); // 换算到全文位置，减1以包含前面的@
                                    mb.setLength(len + 1);
                                    mb.setType("at");
                                    mb.setData("all");
                                    if (dp.getMarkBlocks() == null) {
                                        dp.setMarkBlocks(new ArrayList<MarkBlock>());
                                    }
                                    dp.getMarkBlocks().add(mb);
                                    Logger.debug(MarkBlockHelper.class.getSimpleName(), "oTC, found regex match, added MB:" + mb);
                                }
                            } else {
                                String id = dp.getNameToIdMap().get(matchItem);
                                if (!TextUtils.isEmpty(id)) {
                                    MarkBlock mb = new MarkBlock();
                                    mb.setStart(ms + start - 1);
                                    mb.setLength(len + 1);
                                    mb.setType("at");
                                    mb.setData(id);
                                    if (dp.getMarkBlocks() == null) {
                                        dp.setMarkBlocks(new ArrayList<MarkBlock>());
                                    }
                                    dp.getMarkBlocks().add(mb);
                                    Logger.debug(MarkBlockHelper.class.getSimpleName(), "oTC, found regex match, added MB:" + mb);
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.debug(MarkBlockHelper.class.getSimpleName(), "aTC start, selfCall = " + selfCall);

            if (selfCall) {
                Logger.debug(MarkBlockHelper.class.getSimpleName(), "aTC is selfCall, return");
                return;
            }

            selfCall = true;

            // 检测是否有预删除文本
            if (pendingRemovedBlocks != null && pendingRemovedBlocks.size() > 0) {
                MarkBlock mb1 = pendingRemovedBlocks.get(0);
                // The second piece is moved back by the first piece's length because deleting the
                // tail piece, which lies before it, shifted it left. For example, with pieces (2,
                // 3) and (10, 4), the second is deleted at 7..11.
                s.delete(mb1.getStart(), mb1.getStart() + mb1.getLength());
                if (pendingRemovedBlocks.size() > 1) {
                    MarkBlock mb2 = pendingRemovedBlocks.get(1);
                    s.delete(mb2.getStart() - mb1.getLength(),
                            mb2.getStart() - mb1.getLength() + mb2.getLength());
                }
                pendingRemovedBlocks.clear();
            }

            // 检测回复前缀
            if (dp.getMarkBlocks() != null && dp.getMarkBlocks().size() > 0) {
                MarkBlock mb = dp.getMarkBlocks().get(0);
                if (mb != null) {
                    // A reply prefix that no longer starts at 0 because text was typed before it
                    // is deleted. The nested onTextChanged for that deletion overlaps the block
                    // and removes it from the list.
                    if ("__android_local_reply_prefix".equals(mb.getType())
                            && mb.getStart() > 0) {
                        // 回复前缀不在开头时，删除该前缀文本
                        s.delete(mb.getStart(), mb.getStart()+ mb.getLength());
                    }
                }
            }

            Logger.debug(MarkBlockHelper.class.getSimpleName(), "aTC 1");

            selfCall = false;

            // Every foreground color span is removed, including spans that did not come from
            // blocks, and the spans are redrawn from the current blocks so highlights follow moved
            // or removed blocks.
            ForegroundColorSpan[] fcss = s.getSpans(0, s.length(), ForegroundColorSpan.class);
            if (fcss != null) {
                for (ForegroundColorSpan fcs : fcss) {
                    if (fcs != null) {
                        try {
                            s.removeSpan(fcs);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error("yzj-im", Log.getStackTraceString(e));
                        }
                    }
                }
            }

            applyMarkSpans(dp.getResources2(), s, dp.getMarkBlocks());

            Logger.debug(MarkBlockHelper.class.getSimpleName(), "aTC 2");
        }
    }

    /**
     * Maps display name to wbUserId for persons that have both, and fills idToPDMap keyed by pd.id
     * for persons with an id and a name. The current user is added under their own id, with the
     * group nickname, when present, written into the name of the object Me.get().getMe() returns.
     * personDetails must not be null.
     */
    public static Map<String, String> buildNameToIdMap(String groupId, List<PersonDetail> personDetails, Map<String, PersonDetail> idToPDMap) {
        Map<String /* name */, String /* id */> nameIdMap = new HashMap<>();
        Set<String> duplicates = new HashSet<>();
        for (int i = 0; i < personDetails.size(); i++) {
            PersonDetail pd = personDetails.get(i);
            if (pd != null && !TextUtils.isEmpty(pd.name) && !TextUtils.isEmpty(pd.wbUserId)) {
                if (nameIdMap.containsKey(pd.name)) {
                    duplicates.add(pd.name);
                }
                // For a repeated name the later id is stored, but the name is recorded as a
                // duplicate and removed at the end. For example, two people named "Li" leave no
                // "Li" key, so typed "@Li" gets no block.
                nameIdMap.put(pd.name, pd.wbUserId);
            }

            if (idToPDMap != null && pd != null && !TextUtils.isEmpty(pd.id) && !TextUtils.isEmpty(pd.name)) {
                idToPDMap.put(pd.id, pd);
            }
        }

        // 自己要@也需要处理
        if (idToPDMap != null) {
            boolean isNameOpen = GroupUtils.isExtGroupId(groupId);
            PersonDetail myPersonDetail = Me.get().getMe();
            // isNameOpen, taken from GroupUtils.isExtGroupId(groupId), chooses which id Me
            // returns; that id keys both the nickname lookup and the idToPDMap entry.
            String myId = Me.get().getPersonIdOrExtId(isNameOpen);
            String nickName = GroupNicknameStore.getNicknameByGroupIdPersonId(groupId, myId);

            if (!TextUtils.isEmpty(nickName)) {
                myPersonDetail.name = nickName;
            }

            idToPDMap.put(myId, myPersonDetail);
        }

        // 重复的名字要删除掉，无法处理
        for (String duplicate : duplicates) {
            nameIdMap.remove(duplicate);
        }

        return nameIdMap;
    }

    /**
     * The shared state that the helpers and the watcher read and write for one input box: the
     * block list, the pending person list, the name-to-id map and the at-all switch.
     */
    public interface MarkBlockHost {
        boolean isAtAllEnabled();
        List<MarkBlock> getMarkBlocks();
        void setMarkBlocks(List<MarkBlock> markBlocks);

        List<PersonDetail> getPersonDetails();
        void setPersonDetails(List<PersonDetail> pdList);

        Map<String, String> getNameToIdMap();

        Resources getResources2();
    }

    //region safe methods

    public static void safeSetSpan(Spannable ss, Object span, int start, int end, int gravity) {
        if (ss == null) {
            Logger.warn("yzj-im", "MBH, safeSetSpan, ss is null, return");
            return;
        }
        if (span == null) {
            Logger.warn("yzj-im", "MBH, safeSetSpan, span is null, return");
            return;
        }
        if (end < start) {
            Logger.warn("yzj-im", "MBH, safeSetSpan, end < start, return");
            return;
        }
        int len = ss.length();
        if (start > len) {
            Logger.warn("yzj-im", "MBH, safeSetSpan, start > len, let start = len");
            start = len;
        }
        if (end > len) {
            Logger.warn("yzj-im", "MBH, safeSetSpan, end > len, let end = len");
            end = len;
        }
        if (start < 0) {
            Logger.warn("yzj-im", "MBH, safeSetSpan, start < 0, let start = 0");
            start = 0;
        }
        if (end < 0) {
            Logger.warn("yzj-im", "MBH, safeSetSpan, end < 0, let end = 0");
            end = 0;
        }
        try {
            ss.setSpan(span, start, end, gravity);
        } catch (Exception e) {
            Logger.warn("yzj-im", "MBH, safeSetSpan, exception: " + e.getMessage());
        }
    }

    // endregion
}
