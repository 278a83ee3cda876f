/*
 * Backs a list of phone contacts, drawing each row with name, number, an optional check mark and
 * an optional invite button, and indexing rows by sort letter for fast scrolling. The check mark
 * reads two lists that callers set and match by fixed number: a fixed contact shows the disabled
 * check, a selected one shows checked, and any other contact shows unchecked. Section data is
 * rebuilt from the contacts on every SectionIndexer call, so sections stay correct only while
 * contacts keep the same order they had when sorted.
 */
package com.galvonex.contact.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melvenix.android.domain.PhonePeople;
import com.mlfjnp.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录列表：多选时显示勾选状态（fixedList 中的人固定为选中、不可取消），
 * 可显示“邀请”按钮（发短信）；按名字首字母分节供快速滚动
 */
public class LocalContactAdapter extends BaseAdapter implements SectionIndexer {
    private final Context context;
    private final List<PhonePeople> contacts;
    /**
     * May stay null, which contains() treats as empty; the list is held by reference, so changes
     * the caller makes show on the next getView.
     */
    private List<PhonePeople> selectedList;
    /**
     * Checked before selectedList, so a contact in both lists shows the disabled check.
     */
    private List<PhonePeople> fixedList;
    private boolean multiSelect;
    private boolean showInviteButton;

    public LocalContactAdapter(Context context, List<PhonePeople> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    public void setShowInviteButton(boolean showInviteButton) {
        this.showInviteButton = showInviteButton;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setFixedList(List<PhonePeople> fixedList) {
        this.fixedList = fixedList;
    }

    public void setSelectedList(List<PhonePeople> selectedList) {
        this.selectedList = selectedList;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public PhonePeople getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list view passes one and inflates a new row only
        // otherwise.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_local_contact, parent, false);
        final PhonePeople people = getItem(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(people.getName());
        ((TextView) view.findViewById(R.id.tv_number)).setText(people.getNumber());
        ImageView check = view.findViewById(R.id.iv_check);
        if (multiSelect) {
            check.setVisibility(View.VISIBLE);
            // A fixed contact always shows the disabled image, whether or not it is also selected.
            if (contains(fixedList, people)) {
                check.setImageResource(R.drawable.common_btn_check_disable);
            } else {
                check.setImageResource(contains(selectedList, people)
                        ? R.drawable.common_select_check : R.drawable.common_select_uncheck);
            }
        } else {
            check.setVisibility(View.GONE);
        }
        View invite = view.findViewById(R.id.tv_invite);
        invite.setVisibility(showInviteButton ? View.VISIBLE : View.GONE);
        // The listener is set even while the button is hidden; a tap sends an ACTION_SENDTO smsto:
        // intent for the contact's fixed number.
        invite.setOnClickListener(v -> context.startActivity(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + people.getNumberFixed()))));
        return view;
    }

    /**
     * Matches on getNumberFixed rather than object identity, so two entries with the same fixed
     * number count as the same person; a null list yields false.
     */
    private static boolean contains(List<PhonePeople> list, PhonePeople people) {
        if (list == null) {
            return false;
        }
        for (PhonePeople p : list) {
            if (p.getNumberFixed().equals(people.getNumberFixed())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns each distinct sort letter in order of first appearance; letters A, A, B, A, C give
     * [A, B, C].
     */
    private List<String> sections() {
        List<String> sections = new ArrayList<>();
        for (PhonePeople p : contacts) {
            if (!sections.contains(p.getSortLetter())) {
                sections.add(p.getSortLetter());
            }
        }
        return sections;
    }

    @Override
    public Object[] getSections() {
        return sections().toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        List<String> sections = sections();
        // An index past the last section maps to the last row; with 3 sections, index 5 returns
        // contacts.size() - 1.
        if (sectionIndex >= sections.size()) {
            return contacts.size() - 1;
        }
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getSortLetter().equals(sections.get(sectionIndex))) {
                return i;
            }
        }
        // Reached only when no contact carries the requested letter.
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // indexOf gives -1 for a letter it cannot find, and max turns that into section 0.
        return Math.max(0, sections().indexOf(getItem(position).getSortLetter()));
    }
}
