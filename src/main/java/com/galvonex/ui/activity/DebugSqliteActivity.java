/*
 * Debug screen that runs hand-typed SQL against one of three app databases, picked with radio
 * buttons, and shows query results as a text dump. Statements starting with a select keyword go
 * through rawQuery and are printed. Everything else goes through execSQL, and the only output is
 * an error toast. A second entry point offers canned deletes of the MsgCacheItem and MsgSlice
 * tables, either across a whole database or for one group id typed into a follow-up dialog.
 */
package com.galvonex.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.melvenix.android.base.BaseFragmentActivity;
import com.melvenix.android.dao.MelvenixDbHelper;
import com.dornemex.eas.eclite.commons.store.XtDbStore;
import com.mlfjnp.yzj.R;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.DatabaseUtils;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.galvonex.storage.database.ExtMsgDbHelper;
import com.galvonex.storage.database.YzjDbHelper;

public class DebugSqliteActivity extends BaseFragmentActivity {

    RadioGroup dbSelector;
    EditText sqlInput;
    TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_sqlite);
        dbSelector = this.findViewById(R.id.rg);
        sqlInput = this.findViewById(R.id.et_sql);
        resultView = this.findViewById(R.id.tv_result);
    }

    /**
     * Click handler wired from the layout. The checked radio button picks the database; with no
     * button checked, the id matches no case, db stays null and a toast is shown instead of
     * running anything.
     */
    public void onClickExecuteSql(View v) {
        SQLiteDatabase db = null;
        switch (dbSelector.getCheckedRadioButtonId()) {
            case R.id.rb_melvenix:
                db = MelvenixDbHelper.getInstance().getWritableDatabase();
                break;
            case R.id.rb_xt:
                db = XtDbStore.getDatabase();
                break;
            case R.id.rb_yzj:
                db = YzjDbHelper.getInstance().getDatabase();
                break;
        }
        if (db == null) {
            Toast.makeText(this, "获取db失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String sql = sqlInput.getText().toString();
        // Only the exact prefixes "select", "SELECT" and "Select" count as queries; leading spaces
        // or other casing such as "sElect" send the text to execSQL, which returns no rows.
        if (sql.startsWith("select") || sql.startsWith("SELECT") || sql.startsWith("Select")) {
            Cursor c = null;
            try {
                c = db.rawQuery(sql, null);
                // The whole cursor is turned into text before the finally block closes it, so
                // nothing here needs the cursor afterwards.
                String result = DatabaseUtils.dumpCursorToString(c);
                resultView.setText(result);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(DebugSqliteActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        } else {
            // Success leaves the result view unchanged; only an SQLException is turned into a
            // toast.
            try {
                db.execSQL(sql);
            } catch (SQLException e) {
                e.printStackTrace();
                Toast.makeText(DebugSqliteActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onClickOther(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setItems(new String[]{"清空当前personId的全部内部消息数据", "清空全部外部消息数据", "清空某个group的消息数据"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into the items array above: 0 empties both tables in the
                // XtDbStore database, 1 does the same in the ExtMsgDbHelper database, and 2 asks
                // for a group id.
                if (which == 0) {
                    XtDbStore.getDatabase().execSQL("DELETE FROM MsgCacheItem");
                    XtDbStore.getDatabase().execSQL("DELETE FROM MsgSlice");
                    Toast.makeText(DebugSqliteActivity.this, "done", Toast.LENGTH_SHORT).show();
                } else if (which == 1) {
                    ExtMsgDbHelper.getDatabase().execSQL("DELETE FROM MsgCacheItem");
                    ExtMsgDbHelper.getDatabase().execSQL("DELETE FROM MsgSlice");
                    Toast.makeText(DebugSqliteActivity.this, "done", Toast.LENGTH_SHORT).show();
                } else if (which == 2) {
                    AlertDialog.Builder dialog2 = new AlertDialog.Builder(DebugSqliteActivity.this);
                    final EditText groupIdInput = new EditText(DebugSqliteActivity.this);
                    dialog2.setView(groupIdInput);
                    dialog2.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String groupId = groupIdInput.getText().toString();
                            if (TextUtils.isEmpty(groupId)) {
                                Toast.makeText(DebugSqliteActivity.this, "groupId empty", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The group id is bound as a parameter, so only that group's rows are
                            // deleted from the database getDatabaseForGroup returns for it; an
                            // empty id was already rejected above.
                            MelvenixDbHelper.getDatabaseForGroup(groupId, true).execSQL("delete from MsgCacheItem where groupId = ?", new String[]{groupId});
                            MelvenixDbHelper.getDatabaseForGroup(groupId, true).execSQL("delete from MsgSlice where groupId = ?", new String[]{groupId});
                            Toast.makeText(DebugSqliteActivity.this, "done", Toast.LENGTH_SHORT).show();
                        }
                    });
                    dialog2.show();
                }
            }
        });
        dialog.show();
    }
}
