package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.networksdk.NetworkConfig;
import com.zennoria.meeting.call.helper.MeetingHelper;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.MeetingRequestApi;
import com.zennoria.meeting.call.ui.MeetingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The meeting's side screens, each opened from the meeting screen of a room the server stand-in keeps; Ada (p1) hosts. */
public class MeetingSideTest extends ServerTest {

    private Activity meeting;

    @Before
    public void signIn() {
        Me.get().userId = "p1";
        Me.get().id = "p1";
        NetworkConfig.getInstance().setOpenToken("p1");
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @After
    public void leave() {
        MeetingHelper.getInstance().destroy();
        NetworkConfig.getInstance().setOpenToken(null);
    }

    /** Ada creates a video meeting for Ben and Chen and opens it the way the create flow does. */
    private Activity openMeeting(int meetingType) throws Exception {
        MeetingRequestTest.MeetingAnswer created = new MeetingRequestTest.MeetingAnswer();
        MeetingRequestApi.preEstablish(meetingType, List.of("p2", "p3"), false, null, created);
        MeetingCtoModel model = created.get();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MeetingActivity.startWithModel(host, true, model);
        Intent intent = shadowOf(host).getNextStartedActivity();
        meeting = Robolectric.buildActivity(MeetingActivity.class, intent).setup().get();
        waitFor(() -> MeetingHelper.getInstance().getMeetingCtoModel() != null);
        // the screen's click guard drops taps in its first half second
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return meeting;
    }

    /** The activity the screen started last, built and shown. */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** Clicks a function button: the icon above its label. */
    private static void tap(Activity a, String label) {
        ((android.view.ViewGroup) Screens.find(a.getWindow().getDecorView(), label).getParent()).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void attendeesShowOnlineAndOffline() throws Exception {
        Activity m = openMeeting(1);
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        System.out.println("MEETING " + Screens.texts(m.getWindow().getDecorView()));
        tap(m, "成员");
        Activity a = next(m);
        for (int i = 0; i < 20; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); }
        System.out.println("ATTENDEES " + Screens.texts(a.getWindow().getDecorView()));
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            androidx.recyclerview.widget.RecyclerView rv = f.getView().findViewById(R.id.meeting_fra_attendee_rv);
            System.out.println("PAGE " + f + " " + Screens.texts(f.getView()) + rv.getAdapter().getItemCount() + " h=" + rv.getHeight()+ " children=" + rv.getChildCount() + " lr=" + rv.isLayoutRequested() + " att=" + rv.isAttachedToWindow() + " vis=" + rv.getVisibility() + " p=" + ((View) rv.getParent()).getHeight());
            rv.requestLayout(); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            System.out.println("AFTER h=" + rv.getHeight()+ " children=" + rv.getChildCount());
            android.view.ViewGroup pg = (android.view.ViewGroup) rv.getParent();
            for (int i = 0; i < pg.getChildCount(); i++) System.out.println("  CH " + pg.getChildAt(i) + " h=" + pg.getChildAt(i).getHeight() + " vis=" + pg.getChildAt(i).getVisibility());
        }
    }
}
