package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.galvonex.contact.jobtitle.JobTitleSearchJobActivity;
import com.galvonex.func.calendar.RangeCalendarActivity;
import com.galvonex.func.calendar.RangeCalendarBottomSheet;
import com.galvonex.search.widget.FilterType;
import com.galvonex.todonoticenew.info.TodoContentInfoActivity;
import com.galvonex.ui.activity.CollectionClassChooseActivity;
import com.galvonex.ui.activity.CollectionToCloudDiskActivity;
import com.galvonex.ui.activity.DebugShowLongTextActivity;
import com.galvonex.ui.activity.FullScreenInputActivity;
import com.galvonex.utils.WaterMarkUtil;
import com.melvenix.android.data.prefs.TeamSettings;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;
import com.galvonex.func.imge.CropResult;
import com.galvonex.func.imge.IMGCropActivity;
import com.galvonex.todonoticenew.TodoNoticeActivity;
import com.galvonex.ui.activity.DebugSqliteActivity;
import com.haibin.calendarview.CalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Native graphics, so drawn bitmaps hold real pixels; the crop and watermark tests read them, and
 * the calendar taps need laid-out sizes.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TodoMiscTest extends ServerTest {

    private static Activity openTodos(int todoType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodoNoticeActivity.class).putExtra("intent_key_todo_type", todoType);
        return Robolectric.buildActivity(TodoNoticeActivity.class, intent).setup().get();
    }

    /** The notifications page lists the undealt notices from the notify center, newest first. */
    @Test
    public void notificationsListServerTodos() throws Exception {
        Activity activity = openTodos(0);
        // Waits for the later of the two titles; once it shows, the whole list has loaded.
        waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).contains("系统维护通知"));
        String texts = String.join("|", Screens.texts(activity.getWindow().getDecorView()));
        // The >= 0 check is needed because a missing first title gives -1, which would be less
        // than any index. For the text "考勤异常提醒|系统维护通知" the indexes are 0 and 7, so the order
        // holds.
        assertTrue(texts, texts.indexOf("考勤异常提醒") >= 0 && texts.indexOf("考勤异常提醒") < texts.indexOf("系统维护通知"));
    }

    /** A long press picks an approval, quick approval deals it on the server and the reloaded list drops it. */
    @Test
    public void quickApprovalDealsTodo() throws Exception {
        Activity activity = openTodos(1);
        View decor = activity.getWindow().getDecorView();
        waitFor(() -> Screens.findText(decor, "Dana Xu 的报销申请") != null);
        View item = Screens.findText(decor, "Dana Xu 的报销申请");
        // Climbs from the title text up to the list row, the ancestor held directly by the
        // RecyclerView. The title must sit inside the list; otherwise the climb reaches the window
        // root and the cast to View fails.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performLongClick();
        activity.findViewById(R.id.todo_notice_approve).performClick();
        // The item goes only once the server has dealt it and the list has reloaded. The other
        // approval, still shown, proves that only the picked row went.
        waitFor(() -> Screens.findText(decor, "Dana Xu 的报销申请") == null);
        assertTrue(Screens.findText(decor, "Ben Zhou 的请假申请") != null);
    }

    /** Two taps in the previous month pick a range, confirm returns its first and last day. */
    @Test
    public void rangeCalendarReturnsPickedRange() {
        Activity activity = Robolectric.buildActivity(RangeCalendarActivity.class).setup().get();
        // The picked cells are in the month before the current one.
        activity.findViewById(R.id.iv_prev).performClick();
        // The CalendarView's first child is the month grid that tap addresses cell by cell.
        View month = ((CalendarView) activity.findViewById(R.id.calendarView)).getChildAt(0);
        // Cells count row by row, seven a row: cell 15 is row 2, column 1 and cell 24 is row 3,
        // column 3, nine days later.
        tap(month, 15);
        tap(month, 24);
        activity.findViewById(R.id.tv_ok).performClick();

        // Works out cell 15's date, taking cell 0 as the Sunday on or before the 1st, as the
        // formula does (DAY_OF_WEEK 1 is Sunday). If the 1st is a Wednesday (4), the step is 1 - 4
        // + 15 = 12 days, giving the 13th.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -1);
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1, 0, 0, 0);
        // The six-field set leaves milliseconds alone, so they are cleared here to match a
        // midnight value.
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK) + 15);
        long start = day.getTimeInMillis();
        // The end is cell 24, nine cells after the start.
        day.add(Calendar.DAY_OF_MONTH, 9);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(start, result.getLongExtra(RangeCalendarActivity.START_DATE, 0));
        assertEquals(day.getTimeInMillis(), result.getLongExtra(RangeCalendarActivity.END_DATE, 0));
    }

    /**
     * Taps the centre of a cell in a grid of 7 columns by 6 rows that fills the view. For cell 15
     * in a 700 x 600 view, x = 1.5 * 100 = 150 and y = 2.5 * 100 = 250. A view that is not yet
     * laid out has size 0, so every tap would land at 0, 0.
     */
    private static void tap(View month, int cell) {
        float x = (cell % 7 + 0.5f) * month.getWidth() / 7;
        float y = (cell / 7 + 0.5f) * month.getHeight() / 6;
        month.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A 200 x 100 image cropped at ratio 1 gives a 100 x 100 file and a successful CropResult. */
    @Test
    public void cropWritesSquareImage() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File in = new File(dir, "in.png");
        File out = new File(dir, "out.png");
        // A blank 200 x 100 PNG is the crop input. Both files sit in the app's cache dir.
        try (FileOutputStream stream = new FileOutputStream(in)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // The extras carry the input and output file URIs under the crop screen's own keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMGCropActivity.class)
                .putExtra("com.galvonex.func.imageedit.InputUri", Uri.fromFile(in))
                .putExtra("com.galvonex.func.imageedit.OutputUri", Uri.fromFile(out));
        Activity activity = Robolectric.buildActivity(IMGCropActivity.class, intent).setup().get();
        // Confirm is found by its label, since the button is reached by its text.
        Screens.findText(activity.getWindow().getDecorView(), activity.getString(R.string.confirm)).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CropResult result = shadowOf(activity).getResultIntent().getParcelableExtra("com.galvonex.func.imageedit.OutputData");
        // The assertion message is the Error extra, so a failed crop shows its reason.
        assertTrue(String.valueOf(result.mResultData.getSerializableExtra("com.galvonex.func.imageedit.Error")), result.isSuccess());
        assertEquals(out.getPath(), result.getOutputPath());
        // The expected 100 x 100 is the shorter side of the 200 x 100 input.
        assertEquals(100, result.mResultData.getIntExtra("com.galvonex.func.imageedit.ImageWidth", 0));
        assertEquals(100, result.mResultData.getIntExtra("com.galvonex.func.imageedit.ImageHeight", 0));
        assertTrue(out.length() > 0);
    }

    /** An insert into the message database, then a select that shows the row. */
    @Test
    public void debugSqliteRunsStatementsAndShowsRows() {
        Activity activity = Robolectric.buildActivity(DebugSqliteActivity.class).setup().get();
        ((RadioGroup) activity.findViewById(R.id.rg)).check(R.id.rb_xt);
        // The radio button checked just above picks the database the statements run on.
        EditText sql = activity.findViewById(R.id.et_sql);
        View execute = Screens.findText(activity.getWindow().getDecorView(), activity.getString(R.string.debug_sql_execute));
        // Both statements use the same msgId, m1, so the select finds the inserted row. Execute is
        // pressed once for each text.
        sql.setText("INSERT INTO MsgCacheItem (msgId, groupId, content) VALUES ('m1', 'g1', 'hello sql')");
        execute.performClick();
        sql.setText("select content from MsgCacheItem where msgId = 'm1'");
        execute.performClick();
        String shown = ((TextView) activity.findViewById(R.id.tv_result)).getText().toString();
        assertTrue(shown, shown.contains("hello sql"));
    }

    /** A tapped notice opens its content page with the notice's title and text. */
    @Test
    public void noticeOpensContentPage() throws Exception {
        Activity activity = openTodos(0);
        View decor = activity.getWindow().getDecorView();
        waitFor(() -> Screens.findText(decor, "考勤异常提醒") != null);
        View item = Screens.findText(decor, "考勤异常提醒");
        // Same climb as in the approval test: the click must go to the list row.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        // The tap only records the start; the content page is built from that intent.
        Intent open = shadowOf(activity).getNextStartedActivity();
        Activity info = Robolectric.buildActivity(TodoContentInfoActivity.class, open).setup().get();
        String texts = String.join("|", Screens.texts(info.getWindow().getDecorView()));
        assertTrue(texts, texts.contains("考勤异常提醒") && texts.contains("你昨天的下班打卡缺失"));
    }

    /** Full-screen input: a draft typed and closed comes back when the group's input opens again; send returns the text. */
    @Test
    public void fullScreenInputKeepsDraftAndSends() throws Exception {
        // The same intent opens both screens, so the second opens on the same group, g5, where the
        // draft was saved.
        Intent intent = FullScreenInputActivity.newIntent(RuntimeEnvironment.getApplication(), "g5", 1, false, null, null, null);
        Activity first = Robolectric.buildActivity(FullScreenInputActivity.class, intent).setup().get();
        ((EditText) first.findViewById(R.id.et)).setText("see you at 3");
        Screens.findText(first.getWindow().getDecorView(), first.getString(R.string.cancel)).performClick();
        // Cancel may finish after the looper runs, so the test waits for it before opening the
        // input again.
        waitFor(first::isFinishing);

        Activity second = Robolectric.buildActivity(FullScreenInputActivity.class, intent).setup().get();
        EditText input = second.findViewById(R.id.et);
        // The draft comes back after the screen starts, not in setup(), hence the wait.
        waitFor(() -> "see you at 3".equals(input.getText().toString()));
        second.findViewById(R.id.v_send).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        assertEquals("see you at 3", shadowOf(second).getResultIntent().getStringExtra("text"));
    }

    /** The long-text debug screen shows the text it is opened with. */
    @Test
    public void debugLongTextShown() {
        Intent intent = DebugShowLongTextActivity.newIntent(RuntimeEnvironment.getApplication(), "line one\nline two");
        Activity activity = Robolectric.buildActivity(DebugShowLongTextActivity.class, intent).setup().get();
        assertEquals("line one\nline two", ((TextView) activity.findViewById(R.id.tv)).getText().toString());
    }

    /** Collecting into a new class: the class is created on the server, the shown 确定 files the collection in it, and the class is listed when the chooser opens again. */
    @Test
    public void collectionIntoNewClass() throws Exception {
        // Sets the team flag newFavourite to 1 from a server-style config before the chooser
        // starts. The error-path test does the same.
        TeamSettings.applyServerConfig(new JSONObject().put("newFavourite", 1));
        // A bare FragmentActivity is enough to call launch from. Its recorded start intent is then
        // used to build the chooser.
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CollectionClassChooseActivity.launch(host, "{\"type\":\"text\",\"content\":\"hello\"}");
        Intent open = shadowOf(host).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(CollectionClassChooseActivity.class, open).setup().get();
        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        // A RecyclerView lays out no rows until it is measured and laid out. Without these two
        // calls getChildAt(0) is null. The first row opens the new-class dialog.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et)).setText("Recipes");
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> Screens.findText(chooser.getWindow().getDecorView(), "Recipes") != null);
        AtomicReference<JsonObject> filed = new AtomicReference<>();
        stubs.server.StubServer.Route add = server.route("/favorite/api/fav/v2/add");
        server.route("/favorite/api/fav/v2/add", (b, u) -> {
            filed.set(b);
            return add.handle(b, u);
        });
        Screens.clickText(chooser.getWindow().getDecorView(), chooser.getString(R.string.confirm));
        waitFor(chooser::isFinishing);
        assertEquals(chooser.getString(R.string.collection_succ), ShadowToast.getTextOfLatestToast());
        assertEquals("hello", filed.get().get("content").getAsString());
        assertTrue(filed.get().get("groupId").getAsString().startsWith("fg"));

        // A fresh chooser built from the same intent loads its classes from the server again, so
        // this shows that the class was stored there.
        Activity again = Robolectric.buildActivity(CollectionClassChooseActivity.class, open).setup().get();
        waitFor(() -> Screens.findText(again.getWindow().getDecorView(), "Recipes") != null);
    }

    /** A file shared to the cloud-disk screen is uploaded and saved, and the screen says so. */
    @Test
    public void sharedFileSavedToCloudDisk() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        java.nio.file.Files.writeString(file.toPath(), "minutes");
        // A plain-text ACTION_SEND with the file URI as EXTRA_STREAM, as a share from another app
        // would send. setClass sends it straight to the cloud-disk screen.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        share.setClass(RuntimeEnvironment.getApplication(), CollectionToCloudDiskActivity.class);
        Activity activity = Robolectric.buildActivity(CollectionToCloudDiskActivity.class, share).setup().get();
        waitFor(() -> Screens.findText(activity.getWindow().getDecorView(), activity.getString(R.string.save_success)) != null);
    }

    /** The send-time filter opens the range sheet; the first of this month and today picked, confirm shows the range on the filter. */
    @Test
    public void sendTimeFilterPicksRange() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // bind puts the filter's views into this parent, which is set as the content view.
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        long[] range = new long[2];
        // The callback is a Kotlin function type, so the lambda returns Unit. It stores the picked
        // start and end for the asserts.
        new FilterType.SendTimeFilter(false, (start, end) -> {
            range[0] = start;
            range[1] = end;
            return kotlin.Unit.INSTANCE;
        }).bind(activity, parent);
        parent.findViewById(R.id.filter_container).performClick();
        // Runs the sheet's pending transaction now, so findFragmentByTag finds it on the next
        // line.
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(RangeCalendarBottomSheet.TAG);
        View content = sheet.getDialog().getWindow().getDecorView();
        // Waits until the month grid is laid out; with width 0, tap would hit nothing useful.
        waitFor(() -> ((CalendarView) content.findViewById(R.id.calendarView)).getChildAt(0).getWidth() > 0);
        View month = ((CalendarView) content.findViewById(R.id.calendarView)).getChildAt(0);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        // Cells before the 1st are the leading days of the week. So the 1st is at column
        // DAY_OF_WEEK - 1, with Sunday as 0, and today is todayCell cells after it. Example: the
        // 1st on a Tuesday (3) gives first = 2; on the 10th, todayCell = 9 and the second tap is
        // cell 11.
        int todayCell = day.get(Calendar.DAY_OF_MONTH) - 1;
        // After this line day holds the 1st at midnight: the start the callback should get.
        day.set(Calendar.DAY_OF_MONTH, 1);
        int first = day.get(Calendar.DAY_OF_WEEK) - 1;
        tap(month, first);
        tap(month, first + todayCell);
        content.findViewById(R.id.tv_ok).performClick();
        assertEquals(day.getTimeInMillis(), range[0]);
        assertEquals(today, range[1]);
        // The filter's label must match what DateFormatUtils makes of the same range.
        assertEquals(com.melvenix.android.util.DateFormatUtils.formatDateRange(range[0], range[1]),
                ((TextView) parent.findViewById(R.id.filter_text)).getText().toString());
    }

    /** The open range sheet comes back when its screen is recreated, as on a rotation. */
    @Test
    public void rangeSheetKeptOnRecreate() {
        // The controller is kept because recreate needs it. After recreate, get() returns the new
        // activity.
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FrameLayout parent = new FrameLayout(controller.get());
        controller.get().setContentView(parent);
        new FilterType.SendTimeFilter(false, (start, end) -> kotlin.Unit.INSTANCE).bind(controller.get(), parent);
        parent.findViewById(R.id.filter_container).performClick();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        // Destroys the activity and builds a new one from its saved state. The fragment manager
        // restores the sheet under the same tag. Only the fragment is checked, since the new
        // activity's content view is not set again.
        controller.recreate();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag(RangeCalendarBottomSheet.TAG) instanceof RangeCalendarBottomSheet);
    }

    /** A watermark background paints its texts over the background colour. */
    @Test
    public void watermarkDrawsTexts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        WaterMarkUtil.setWaterMarkBackground(activity, view, "Ann Lee", "1234", 0xFF000000, 0xFFFFFFFF);
        // Without a layout the view is 0 x 0 and draws nothing.
        view.layout(0, 0, 600, 600);
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        int dark = 0;
        // Samples every second pixel in each direction, 300 x 300 = 90,000 samples. A pixel counts
        // as dark when its blue channel is below 0x80. More than 100 dark samples means text was
        // drawn. A white corner means the background shows where no text falls.
        for (int x = 0; x < 600; x += 2) {
            for (int y = 0; y < 600; y += 2) {
                if ((bitmap.getPixel(x, y) & 0xFF) < 0x80) {
                    dark++;
                }
            }
        }
        assertTrue(String.valueOf(dark), dark > 100 && bitmap.getPixel(0, 0) == 0xFFFFFFFF);
    }

    /** The search header of the job-title search: typed text shows the clear icon, which empties the field and hides again. */
    @Test
    public void searchHeaderClearsText() {
        Activity activity = Robolectric.buildActivity(JobTitleSearchJobActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.yzj_search_editext);
        View clear = activity.findViewById(R.id.yzj_search_clear);
        input.setText("Sales");
        // Typing shows the clear icon; clearing both empties the field and hides the icon.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    /** Error paths of the collection and share screens: a class name already listed is refused; an empty shared file is refused and the screen closes. */
    @Test
    public void collectionAndShareRefuseBadInput() throws Exception {
        TeamSettings.applyServerConfig(new JSONObject().put("newFavourite", 1));
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CollectionClassChooseActivity.launch(host, "{}");
        Activity chooser = Robolectric.buildActivity(CollectionClassChooseActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et)).setText(chooser.getString(R.string.collection_class_default_class));
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(chooser.getString(R.string.collection_class_same_name_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.txt");
        // createNewFile gives a zero-length file: the empty share the screen must refuse.
        empty.createNewFile();
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(empty))
                .setClass(RuntimeEnvironment.getApplication(), CollectionToCloudDiskActivity.class);
        Activity activity = Robolectric.buildActivity(CollectionToCloudDiskActivity.class, share).setup().get();
        // The error text shows first, and the screen finishes after it, so the two waits run in
        // that order.
        waitFor(() -> Screens.findText(activity.getWindow().getDecorView(), activity.getString(R.string.share_file_error)) != null);
        waitFor(activity::isFinishing);
    }

    /** A text over 2000 characters is refused with a toast and stays in the full-screen input. */
    @Test
    public void fullScreenInputRefusesLongText() {
        // The text is prefilled at 2001 characters, one over the 2000 limit. Send is refused, the
        // text stays as it was, and the screen does not finish.
        Intent intent = FullScreenInputActivity.newIntent(RuntimeEnvironment.getApplication(), null, 1, false, "x".repeat(2001), null, null);
        Activity activity = Robolectric.buildActivity(FullScreenInputActivity.class, intent).setup().get();
        activity.findViewById(R.id.v_send).performClick();
        assertEquals(activity.getString(R.string.single_text_cannot_exceed_2000_chars), ShadowToast.getTextOfLatestToast());
        assertEquals(2001, ((EditText) activity.findViewById(R.id.et)).length());
        assertFalse(activity.isFinishing());
    }
}
