/*
 * Binds one list row of contact, group or file data to views that the constructor looks up once.
 * Most setters are aliases for a few core ones: first-line text goes through setTitle, and
 * second-line text goes through setSummary or is appended by addInfoLine. setTitle clears the
 * second line, so a row is filled by calling it first and the second-line setters after it. reset
 * hides the optional views between rows, and resetAvatar clears the avatar image.
 */
package com.galvonex.ui.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.image.ImageLoader;
import com.mlfjnp.yzj.R;

/**
 * A contact, group or file row: check mark, avatar, a first line with the external and group
 * class tags, a second and a third line, extra text on the right (time) and an action button
 * (send message).
 */
public class ContactInfoHolder extends BaseHolder {

    /**
     * These two views are public, unlike the others, and getIconView also returns avatarView, so
     * callers can pass them to loadAvatar and showExternalTag.
     */
    public final ImageView avatarView;
    public final TextView externalTagView;
    private final ImageView checkView;
    private final TextView firstLineView;
    private final TextView groupClassView;
    private final TextView workStatusView;
    private final TextView secondLineView;
    private final TextView thirdLineView;
    private final TextView extraView;
    private final ImageView actionView;

    /**
     * An id missing from the row layout leaves its field null, and any setter that touches that
     * view then throws NullPointerException.
     */
    public ContactInfoHolder(Context context, View rootView) {
        super(context, rootView);
        avatarView = rootView.findViewById(R.id.contact_info_avatar);
        externalTagView = rootView.findViewById(R.id.contact_info_external_tag);
        checkView = rootView.findViewById(R.id.contact_info_check);
        firstLineView = rootView.findViewById(R.id.contact_info_first_line);
        groupClassView = rootView.findViewById(R.id.contact_info_group_class);
        workStatusView = rootView.findViewById(R.id.contact_info_work_status);
        secondLineView = rootView.findViewById(R.id.contact_info_second_line);
        thirdLineView = rootView.findViewById(R.id.contact_info_third_line);
        extraView = rootView.findViewById(R.id.contact_info_extra);
        actionView = rootView.findViewById(R.id.contact_info_action);
    }

    /**
     * Routing through setTitle means a title from the base class also clears the second line.
     */
    @Override
    protected void applyTitle(String title) {
        setTitle(title);
    }

    /**
     * Empties every text and hides all but the first line, the avatar and the check mark.
     */
    public void reset() {
        // Texts are emptied as well as hidden, so a row that is only made visible again shows
        // nothing old. The first line, the avatar image and the check mark keep their state.
        firstLineView.setText(null);
        secondLineView.setText(null);
        thirdLineView.setText(null);
        extraView.setText(null);
        groupClassView.setText(null);
        workStatusView.setText(null);
        secondLineView.setVisibility(View.GONE);
        thirdLineView.setVisibility(View.GONE);
        extraView.setVisibility(View.GONE);
        groupClassView.setVisibility(View.GONE);
        workStatusView.setVisibility(View.GONE);
        externalTagView.setVisibility(View.GONE);
        actionView.setVisibility(View.GONE);
    }

    public void resetViews() {
        reset();
    }

    public void resetAvatar(ImageView imageView) {
        imageView.setImageDrawable(null);
        imageView.setContentDescription(null);
    }

    /**
     * The first line. A new title starts a new row, so the info lines of the row before are dropped.
     */
    public void setTitle(CharSequence title) {
        // Only the text of the second line is cleared, not its visibility. A line made visible
        // earlier stays visible and empty until setSummary or addInfoLine fills it.
        firstLineView.setText(title);
        secondLineView.setText(null);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setName(String name) {
        setTitle(name);
    }

    public void setDesc(String desc) {
        setSecondLineText(desc);
    }

    public void setFileName(String fileName) {
        setTitle(fileName);
    }

    public void setFirstLineText(String text) {
        setTitle(text);
    }

    public void setFirstLineStyledText(CharSequence text) {
        setTitle(text);
    }

    public void setFirstLineTextSize(int unit, int size) {
        firstLineView.setTextSize(unit, size);
    }

    public void setFirstLineVisibility(int visibility) {
        firstLineView.setVisibility(visibility);
    }

    /**
     * Appends one piece of information to the second line: "department | job title | company".
     */
    public void addInfoLine(String info) {
        // TextUtils.isEmpty treats null as empty. Example: after setTitle, addInfoLine("Sales")
        // gives "Sales", and addInfoLine("Manager") then gives "Sales | Manager".
        CharSequence current = secondLineView.getText();
        secondLineView.setText(TextUtils.isEmpty(current) ? info : current + " | " + info);
        secondLineView.setVisibility(View.VISIBLE);
    }

    public void setSecondLineText(String text) {
        setSummary(text);
    }

    public void setSecondLineStyledText(CharSequence text) {
        setSummary(text);
    }

    public void setSubtitle(CharSequence text) {
        setSummary(text);
    }

    public void setSubtitleText(String text) {
        setSummary(text);
    }

    /**
     * The four second-line aliases all lead here. The line is shown even for a null or empty
     * summary, so hiding it takes a separate visibility call.
     */
    public void setSummary(CharSequence summary) {
        secondLineView.setText(summary);
        secondLineView.setVisibility(View.VISIBLE);
    }

    public void setSecondLineVisible(int visibility) {
        secondLineView.setVisibility(visibility);
    }

    public void setSecondLineVisibility(int visibility) {
        secondLineView.setVisibility(visibility);
    }

    public void setSubtitleVisibility(int visibility) {
        secondLineView.setVisibility(visibility);
    }

    public void setThirdLineVisible(int visibility) {
        thirdLineView.setVisibility(visibility);
    }

    public void setTime(String time) {
        extraView.setText(time);
        extraView.setVisibility(View.VISIBLE);
    }

    public void setExtraVisibility(int visibility) {
        extraView.setVisibility(visibility);
    }

    public void setExtraInfoVisibility(int visibility) {
        extraView.setVisibility(visibility);
    }

    public ImageView getIconView() {
        return avatarView;
    }

    public void setIcon(int resId) {
        avatarView.setImageResource(resId);
    }

    public void setIconRes(int resId) {
        avatarView.setImageResource(resId);
    }

    public void setAvatarResource(int resId) {
        avatarView.setImageResource(resId);
    }

    public void setAvatarUrl(String url) {
        ImageLoader.loadImage(mContext, url, avatarView);
    }

    public void setAvatarName(String name) {
        avatarView.setContentDescription(name);
    }

    /**
     * Loads the person's photo at the given pixel size.
     */
    public void loadAvatar(ImageView imageView, PersonDetail person, int size) {
        // getLayoutParams is null until the view has layout params, and this line then throws. The
        // view is resized to size pixels, but the URL is always requested through getSizedUrl with
        // 180, whatever size is passed.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        imageView.setLayoutParams(lp);
        ImageLoader.loadImage(mContext, ImageLoader.getSizedUrl(person.photoUrl, 180), imageView);
    }

    /**
     * Loads the photo and shows the work status ("on leave", ...) beside the name when there is one.
     */
    public void loadAvatar(String url, String workStatus) {
        // The work status label follows its text: null or empty hides it, and any other text shows
        // it. setPersonInfo makes the same call.
        ImageLoader.loadImage(mContext, url, avatarView);
        workStatusView.setText(workStatus);
        workStatusView.setVisibility(TextUtils.isEmpty(workStatus) ? View.GONE : View.VISIBLE);
    }

    public void setPersonInfo(String url, String workStatus) {
        loadAvatar(url, workStatus);
    }

    public void setExternal(boolean external) {
        externalTagView.setVisibility(external ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the tag for an external person, at most maxWidth pixels wide.
     */
    public void showExternalTag(TextView tagView, PersonDetail person, int maxWidth) {
        // This acts on the passed view rather than on externalTagView, and the width limit is
        // applied even when the tag is hidden.
        tagView.setMaxWidth(maxWidth);
        tagView.setVisibility(person.isExtPerson() ? View.VISIBLE : View.GONE);
    }

    /**
     * The group class label (e.g. "department") beside the name, and the external tag for a group
     * with external members.
     */
    public void setGroupClass(String groupClass, boolean extGroup) {
        // An empty or null class hides the label. extGroup false hides the external tag, which
        // also undoes an earlier setExternal(true).
        groupClassView.setText(groupClass);
        groupClassView.setVisibility(TextUtils.isEmpty(groupClass) ? View.GONE : View.VISIBLE);
        setExternal(extGroup);
    }

    /**
     * The group's header picture as the avatar.
     */
    public void setGroupInfo(Group group) {
        ImageLoader.loadImage(mContext, ImageLoader.getSizedUrl(group.headerUrl, 180), avatarView);
    }

    /**
     * The members' names on the second line: "Li Lei、Han Meimei".
     */
    public void setGroupMembers(Group group) {
        // The separator goes before every name except the first. Example: participants A and B
        // give "A、B". With no participants the string is empty, yet setSummary still shows the
        // line.
        StringBuilder sb = new StringBuilder();
        for (PersonDetail person : group.paticipant) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(person.name);
        }
        setSummary(sb.toString());
    }

    public void setCheckIcon(int resId) {
        checkView.setImageResource(resId);
    }

    public void setCheckResource(int resId) {
        checkView.setImageResource(resId);
    }

    public void setCheckboxVisible(int visibility) {
        checkView.setVisibility(visibility);
    }

    public void setCheckVisibility(int visibility) {
        checkView.setVisibility(visibility);
    }

    public void setSendMsgIcon(int resId) {
        actionView.setImageResource(resId);
    }

    public void setSendMsgVisible(int visibility) {
        actionView.setVisibility(visibility);
    }

    public void setActionVisibility(int visibility) {
        actionView.setVisibility(visibility);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        rootView.setOnClickListener(listener);
    }
}
