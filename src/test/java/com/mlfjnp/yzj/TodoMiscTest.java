package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.func.calendar.RangeCalendarActivity;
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

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TodoMiscTest extends ServerTest {

    private static Activity openTodos(int todoType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodoNoticeActivity.class).putExtra("intent_key_todo_type", todoType);
        return Robolectric.buildActivity(TodoNoticeActivity.class, intent).setup().get();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The notifications page lists the undealt notices from the notify center, newest first. */
    @Test
    public void notificationsListServerTodos() throws Exception {
        Activity activity = openTodos(0);
        waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).contains("系统维护通知"));
        String texts = String.join("|", Screens.texts(activity.getWindow().getDecorView()));
        assertTrue(texts, texts.indexOf("考勤异常提醒") >= 0 && texts.indexOf("考勤异常提醒") < texts.indexOf("系统维护通知"));
    }

    /** A long press picks an approval, quick approval deals it on the server and the reloaded list drops it. */
    @Test
    public void quickApprovalDealsTodo() throws Exception {
        Activity activity = openTodos(1);
        View decor = activity.getWindow().getDecorView();
        waitFor(() -> findText(decor, "Dana Xu 的报销申请") != null);
        View item = findText(decor, "Dana Xu 的报销申请");
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performLongClick();
        activity.findViewById(R.id.todo_notice_approve).performClick();
        waitFor(() -> findText(decor, "Dana Xu 的报销申请") == null);
        assertTrue(findText(decor, "Ben Zhou 的请假申请") != null);
    }

    /** Two taps in the previous month pick a range, confirm returns its first and last day. */
    @Test
    public void rangeCalendarReturnsPickedRange() {
        Activity activity = Robolectric.buildActivity(RangeCalendarActivity.class).setup().get();
        activity.findViewById(R.id.iv_prev).performClick();
        View month = ((CalendarView) activity.findViewById(R.id.calendarView)).getChildAt(0);
        tap(month, 15);
        tap(month, 24);
        activity.findViewById(R.id.tv_ok).performClick();

        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -1);
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1, 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK) + 15);
        long start = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, 9);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(start, result.getLongExtra(RangeCalendarActivity.START_DATE, 0));
        assertEquals(day.getTimeInMillis(), result.getLongExtra(RangeCalendarActivity.END_DATE, 0));
    }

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
        try (FileOutputStream stream = new FileOutputStream(in)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMGCropActivity.class)
                .putExtra("com.galvonex.func.imageedit.InputUri", Uri.fromFile(in))
                .putExtra("com.galvonex.func.imageedit.OutputUri", Uri.fromFile(out));
        Activity activity = Robolectric.buildActivity(IMGCropActivity.class, intent).setup().get();
        findText(activity.getWindow().getDecorView(), activity.getString(R.string.confirm)).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CropResult result = shadowOf(activity).getResultIntent().getParcelableExtra("com.galvonex.func.imageedit.OutputData");
        assertTrue(String.valueOf(result.mResultData.getSerializableExtra("com.galvonex.func.imageedit.Error")), result.isSuccess());
        assertEquals(out.getPath(), result.getOutputPath());
        assertEquals(100, result.mResultData.getIntExtra("com.galvonex.func.imageedit.ImageWidth", 0));
        assertEquals(100, result.mResultData.getIntExtra("com.galvonex.func.imageedit.ImageHeight", 0));
        assertTrue(out.length() > 0);
    }

    /** An insert into the message database, then a select that shows the row. */
    @Test
    public void debugSqliteRunsStatementsAndShowsRows() {
        Activity activity = Robolectric.buildActivity(DebugSqliteActivity.class).setup().get();
        ((RadioGroup) activity.findViewById(R.id.rg)).check(R.id.rb_xt);
        EditText sql = activity.findViewById(R.id.et_sql);
        View execute = findText(activity.getWindow().getDecorView(), activity.getString(R.string.debug_sql_execute));
        sql.setText("INSERT INTO MsgCacheItem (msgId, groupId, content) VALUES ('m1', 'g1', 'hello sql')");
        execute.performClick();
        sql.setText("select content from MsgCacheItem where msgId = 'm1'");
        execute.performClick();
        String shown = ((TextView) activity.findViewById(R.id.tv_result)).getText().toString();
        assertTrue(shown, shown.contains("hello sql"));
    }
}
