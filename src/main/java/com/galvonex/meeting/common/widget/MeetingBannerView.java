package com.galvonex.meeting.common.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melvenix.android.ui.KDBaseFragment;
import com.galvonex.log.Logger;
import com.galvonex.livedata.ThreadMutableLiveData;
import com.galvonex.meeting.common.R;
import com.galvonex.meeting.common.banner.EmptyMeetingBanner;
import com.galvonex.meeting.common.banner.MeetingBanner;
import com.galvonex.meeting.common.banner.MeetingBannerViewModel;
import com.galvonex.router.ViewInitializer;
import com.galvonex.utils.ClickHelper;

/**
 * Horizontal bar that shows the current meeting banner of one fragment. It starts hidden and
 * appears only when the view model delivers a banner that is not an EmptyMeetingBanner.
 */
public class MeetingBannerView extends LinearLayout implements ViewInitializer {
    private static final String TAG = "MeetingBannerView";
    private TextView contentView;
    private MeetingBanner banner;

    public MeetingBannerView(Context context) {
        super(context);
        init(null);
    }

    public MeetingBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MeetingBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public MeetingBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Every constructor ends here. attrs is not read. The bar is created GONE so nothing shows
     * before the first banner arrives.
     */
    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.meeting_msg_banner, this, true);
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.meeting_dp_36)));
        setBackgroundResource(R.color.theme_fc18_15);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        contentView = findViewById(R.id.meeting_msg_banner_content);
        ClickHelper.setClickListener(this, new ClickHelper.ClickListener() {
            @Override
            public void onClick() {
                // A click before any banner has been delivered does nothing. The cast requires the
                // hosting context to be a FragmentActivity.
                if (null != banner) {
                    banner.show((FragmentActivity) getContext());
                }
            }
        });
        setVisibility(GONE);
    }

    @Override
    public void initViewData() {
        Logger.d(TAG, "initRouterView: " + getTag());
        // The view tag must be a Bundle carrying "fragmentTag". A tag of another type throws here.
        // Without a FragmentActivity context or a tag, nothing is observed and the bar stays
        // hidden.
        Bundle tag = (Bundle) getTag();
        if (getContext() instanceof FragmentActivity && tag != null) {
            FragmentActivity activity = (FragmentActivity) getContext();
            Logger.d(TAG, "initRouterView: " + tag.getString("fragmentTag"));
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag.getString("fragmentTag"));
            // The fragment's view must already exist, because its view lifecycle owner scopes the
            // observer. Otherwise the bar is never bound.
            if (fragment != null && fragment.getView() != null) {
                Logger.d(TAG, "initRouterView: " + fragment.getClass().getSimpleName());
                MeetingBannerViewModel viewModel = MeetingBannerViewModel.FACTORY.get(fragment);
                viewModel.getBannerLiveData().observeAndClearCallback(fragment.getViewLifecycleOwner(), new ThreadMutableLiveData.ChangeCallback<MeetingBanner>() {
                    @Override
                    public void onChanged(MeetingBanner meetingBanner) {
                        updateBanner(meetingBanner);
                    }

                    public void updateBanner(MeetingBanner meetingBanner) {
                        banner = meetingBanner;
                        // An empty banner hides the bar. Any other banner replaces the text, the
                        // left icon and its padding, and the click then opens that banner.
                        if (banner instanceof EmptyMeetingBanner) {
                            setVisibility(GONE);
                        } else {
                            setVisibility(VISIBLE);
                            contentView.setText(banner.getContent());
                            contentView.setCompoundDrawablesWithIntrinsicBounds(banner.getIcon(), 0, 0, 0);
                            contentView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.meeting_dp_6));
                        }
                    }
                });
                // Only a KDBaseFragment reports hide and show, so for other fragments the view
                // model never hears of visibility changes.
                if (fragment instanceof KDBaseFragment) {
                    ((KDBaseFragment) fragment).addHiddenListener(new KDBaseFragment.HiddenChangeListener() {
                        @Override
                        public void onHiddenChanged(boolean hidden) {
                            Logger.d(TAG, "onHiddenChanged: " + hidden);
                            viewModel.onHiddenChanged(hidden);
                        }
                    });
                }

                // Started only after the observer and the hidden listener are attached.
                viewModel.start();
            } else {
                Log.d(TAG, "initRouterView: no fragment");
            }
        }
    }
}
