package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.melvenix.android.domain.KdFileInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.message.openserver.network.DisableNetworkRequest;
import com.dornemex.eas.eclite.message.openserver.network.HandOverNetworkRequest;
import com.dornemex.eas.eclite.message.openserver.network.QuitDefaultNetworkRequest;
import com.dornemex.eas.eclite.support.net.NetSender;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.support.net.ServerResponse;
import com.dornemex.eas.eclite.ui.AddPublicSubscriptionActivity;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.PublicSubscriptionActivity;
import com.dornemex.eas.eclite.ui.WeiBoShareResponseActivity;
import com.galvonex.blueprinter.sdk.ReceiptPrinter;
import com.galvonex.docrest.safeconfig.FileSafeUtils;
import com.dornemex.eas.eclite.cache.QuickExprStore;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.GroupSelectListActivity;
import com.galvonex.account.login.LoginHelper;
import com.galvonex.networksdk.NetworkConfig;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.imsdk.common.MsgChgTimePrefs;
import com.dornemex.eas.eclite.ui.WebFilePreviewActivity;
import com.galvonex.im.ImageFrameDialog;
import com.galvonex.im.MultiForwardModeDialog;
import com.galvonex.ui.action.ActionItem;
import com.galvonex.ui.activity.FullScreenInputActivity;
import com.galvonex.group.at.AtMemberActivity;
import com.galvonex.im.MarkBlock;
import com.melvenix.android.data.prefs.privacy.PrivacyPrefs;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.dailog.ActionListPopup;
import com.melvenix.android.dailog.MessageMenuPopup;
import com.melvenix.android.dailog.UpdateDialog;
import com.melvenix.android.data.bean.EmotionItem;
import com.melvenix.android.data.dataset.EmotionDataSet;
import com.melvenix.android.ui.adapter.EmotionEditAdapter;
import com.melvenix.android.ui.entity.EmotionEditListItem;
import com.melvenix.android.ui.view.emotion.EmotionPopupWindow;
import com.galvonex.chatfile.ui.GFSearchActivity;
import com.galvonex.chatfile.ui.GroupFileMainActivity;
import com.galvonex.fellow.ShareToFellowActivity;
import com.galvonex.im.ConcernManager;
import com.galvonex.imsdk.core.ConcernCache;
import com.galvonex.im.MessageChangeDataHelper;
import com.dornemex.eas.eclite.cache.GeneralMsgChgStore;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import java.util.ArrayList;
import java.util.List;

public class ImFilesTest extends ServerTest {

    /** FileProvider keeps the paths of the first app data directory it saw; each test has its own. */
    @Before
    public void forgetFileProviderPaths() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** A new folder in a group, a file moved into it from the file's menu: the move is told, the folder lists the file, the group's top level no longer does. */
    @Test
    public void fileMovedIntoNewFolder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupFileMainActivity.class).putExtra("groupId", "g1").putExtra("isGroupAdmin", true);
        Activity files = Robolectric.buildActivity(GroupFileMainActivity.class, intent).setup().get();
        View root = files.getWindow().getDecorView();
        waitFor(() -> Screens.findText(root, "Plan.docx") != null);
        files.findViewById(R.id.ivNewDir).performClick();
        android.app.AlertDialog name = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        Screens.first(name.getWindow().getDecorView(), EditText.class).setText("Specs");
        name.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> Screens.findText(root, "Specs") != null);

        View row = Screens.findText(root, "Plan.docx");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        ShadowLooper.idleMainLooper();
        ListView menu = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (files.getString(R.string.gf_action_move).equals(menu.getAdapter().getItem(i))) {
                menu.performItemClick(null, i, i);
            }
        }
        Intent choose = shadowOf(files).getNextStartedActivityForResult().intent;
        Activity move = Robolectric.buildActivity(com.galvonex.chatfile.ui.GFMoveActivity.class, choose).setup().get();
        waitFor(() -> Screens.findText(move.getWindow().getDecorView(), "Specs") != null);
        clickRow(Screens.findText(move.getWindow().getDecorView(), "Specs"));
        waitFor(move::isFinishing);
        shadowOf(files).receiveResult(choose, Activity.RESULT_OK, shadowOf(move).getResultIntent());
        assertEquals(files.getString(R.string.gf_move_file_to) + "Specs", ShadowToast.getTextOfLatestToast());
        waitFor(() -> Screens.findText(root, "Plan.docx") == null);

        clickRow(Screens.findText(root, "Specs"));
        Activity folder = Robolectric.buildActivity(com.galvonex.chatfile.ui.FolderDetailActivity.class,
                shadowOf(files).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> Screens.findText(folder.getWindow().getDecorView(), "Plan.docx") != null);
    }

    /** The file menu open, the group files page turns (built anew): the menu comes back for the same file, and its move opens the folder choice. */
    @Test
    public void fileMenuKeptWhenPageTurns() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupFileMainActivity.class).putExtra("groupId", "g1").putExtra("isGroupAdmin", true);
        org.robolectric.android.controller.ActivityController<GroupFileMainActivity> screen = Robolectric.buildActivity(GroupFileMainActivity.class, intent).setup();
        waitFor(() -> Screens.findText(screen.get().getWindow().getDecorView(), "Plan.docx") != null);
        View row = Screens.findText(screen.get().getWindow().getDecorView(), "Plan.docx");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        ShadowLooper.idleMainLooper();
        screen.recreate();
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment tip = (androidx.fragment.app.DialogFragment) screen.get().getSupportFragmentManager()
                .findFragmentByTag(com.galvonex.chatfile.ui.action.GroupFileTipDialogFragment.TAG);
        assertTrue(Screens.texts(tip.getDialog().getWindow().getDecorView()).contains("Plan.docx"));
        ListView menu = ((android.app.AlertDialog) tip.getDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (screen.get().getString(R.string.gf_action_move).equals(menu.getAdapter().getItem(i))) {
                menu.performItemClick(null, i, i);
            }
        }
        assertEquals(com.galvonex.chatfile.ui.GFMoveActivity.class.getName(),
                shadowOf(screen.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    static void clickRow(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The group files page lists the group's documents; a tap opens the preview, whose button downloads the file, saved byte for byte, and then offers to open it. */
    @Test
    public void groupFileOpensPreviewAndDownloads() throws Exception {
        // the home screen fetches the file safety setting at start
        FileSafeUtils.fetchSafeConfig(true);
        waitFor(FileSafeUtils::isFileSafeEnabled);
        byte[] bytes = {(byte) 0x89, 'P', 'K', (byte) 0xFF, 0};
        stubs.server.StubServer.Route download = server.route("/docrest/file/download");
        server.route("/docrest/file/download", (b, u) -> bytes);
        try {
            groupFileDownloads();
        } finally {
            server.route("/docrest/file/download", download);
        }
        org.junit.Assert.assertArrayEquals(bytes, java.nio.file.Files.readAllBytes(
                new java.io.File(com.galvonex.filemanager.helper.FileInfoHelper.getDownloadDir(), "Budget.xlsx").toPath()));
    }

    /** From the group files page: the preview of a document, whose button downloads it and then offers to open it. */
    static void groupFileDownloads() throws Exception {
        Activity preview = openBudgetPreview();
        TextView action = preview.findViewById(R.id.actionBtn);
        waitFor(() -> Screens.findText(preview.getWindow().getDecorView(), "Budget.xlsx") != null);
        String before = action.getText().toString();
        action.performClick();
        waitFor(() -> !action.getText().toString().equals(before) && action.isEnabled());
        assertEquals(preview.getString(R.string.file_open_file), action.getText().toString());
    }

    /** The group files page of g2, its Budget.xlsx tapped: the preview it opens. */
    private static Activity openBudgetPreview() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupFileMainActivity.class).putExtra("groupId", "g2");
        Activity files = Robolectric.buildActivity(GroupFileMainActivity.class, intent).setup().get();
        waitFor(() -> Screens.findText(files.getWindow().getDecorView(), "Budget.xlsx") != null);
        clickRow(Screens.findText(files.getWindow().getDecorView(), "Budget.xlsx"));
        // the home's own pages may have started before
        waitFor(() -> shadowOf(files).peekNextStartedActivityForResult() != null
                && FilePreviewActivity.class.getName().equals(shadowOf(files).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        return Screens.page(files, FilePreviewActivity.class);
    }

    /**
     * A group file's preview shows its owner, who opens the owner's files, under the owner's name: the
     * server's files of that owner in that group, not those of others in the group nor the owner's elsewhere.
     */
    @Test
    public void previewOwnerOpensOwnerFiles() throws Exception {
        Activity preview = openBudgetPreview();
        waitFor(() -> preview.findViewById(R.id.layout_share_info).getVisibility() == View.VISIBLE);
        assertEquals("Chen Wei", ((TextView) preview.findViewById(R.id.file_username_tv)).getText().toString());
        waitFor(() -> {
            preview.findViewById(R.id.layout_share_info).performClick();
            return shadowOf(preview).peekNextStartedActivity() != null;
        });
        Intent owner = shadowOf(preview).getNextStartedActivity();
        assertEquals(com.galvonex.chatfile.history.myallfile.MyAllFilesActivity.class.getName(), owner.getComponent().getClassName());
        assertEquals("Chen Wei", owner.getStringExtra("extra_user_name"));
        Activity files = Robolectric.buildActivity(com.galvonex.chatfile.history.myallfile.MyAllFilesActivity.class, owner).setup().get();
        waitFor(() -> Screens.texts(files.getWindow().getDecorView()).contains("Budget.xlsx"));
        List<String> shown = Screens.texts(files.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.contains("Minutes.doc") || shown.contains("Plan.docx"));
    }

    /** The media tab lists the group's pictures, not its documents. */
    @Test
    public void mediaTabListsPictures() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupFileMainActivity.class).putExtra("groupId", "g1");
        FragmentActivity files = Robolectric.buildActivity(GroupFileMainActivity.class, intent).setup().get();
        files.findViewById(R.id.gf_tab_media).performClick();
        View media = files.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView list = media.findViewById(R.id.fileListRv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(Screens.texts(media).toString(), Screens.findText(media, "Plan.docx") == null);
    }

    /** The search screen opened from the files page finds a document by a word of its name. */
    @Test
    public void fileSearchFindsDocument() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupFileMainActivity.class).putExtra("groupId", "g1");
        Activity files = Robolectric.buildActivity(GroupFileMainActivity.class, intent).setup().get();
        files.findViewById(R.id.ll_search).performClick();
        Intent open = shadowOf(files).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(GFSearchActivity.class, open).setup().get();
        EditText input = search.findViewById(R.id.search_main_et);
        input.setText("plan");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> Screens.findText(search.getWindow().getDecorView(), "Plan.docx") != null);
    }

    /** The file search finds documents only: a word in both a document's and a picture's name lists the document alone. */
    @Test
    public void fileSearchLeavesOutPictures() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupFileMainActivity.class).putExtra("groupId", "g1");
        Activity files = Robolectric.buildActivity(GroupFileMainActivity.class, intent).setup().get();
        files.findViewById(R.id.ll_search).performClick();
        Activity search = Robolectric.buildActivity(GFSearchActivity.class, shadowOf(files).getNextStartedActivity()).setup().get();
        EditText input = search.findViewById(R.id.search_main_et);
        input.setText("a");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> Screens.findText(search.getWindow().getDecorView(), "Plan.docx") != null);
        assertTrue(Screens.findText(search.getWindow().getDecorView(), "Whiteboard.jpg") == null);
    }

    /** A person marked as concerned is concerned after the next sync, and no longer after removal and another sync. */
    @Test
    public void concernPersonSyncs() throws Exception {
        List<String> done = new ArrayList<>();
        ConcernManager.addConcernPerson("p2", callback(done));
        waitFor(() -> done.size() == 1);
        syncConcerns();
        assertTrue(ConcernManager.isConcernPerson("p2"));
        ConcernManager.removeConcernPerson("p2", callback(done));
        waitFor(() -> done.size() == 2);
        syncConcerns();
        assertFalse(ConcernManager.isConcernPerson("p2"));
    }

    /** A sync newer than the last one (the cache lives as long as the process). */
    private static long syncConcerns() throws Exception {
        long time = Math.max(System.currentTimeMillis(), ConcernCache.getConcernUpdateTime()) + 1000;
        ConcernManager.syncConcernPersons(time);
        waitFor(() -> ConcernCache.getConcernUpdateTime() == time);
        return time;
    }

    private static Response.Callback<String> callback(List<String> done) {
        return new Response.Callback<String>() {
            @Override
            protected void onSuccess(String result) {
                done.add("ok");
            }

            @Override
            protected void onFail(NetworkException e) {
                done.add("fail");
            }
        };
    }

    /** A solitaire entry is stored from the server's answer; a later query of the group's changes keeps it. */
    @Test
    public void solitaireEntryIsStored() throws Exception {
        MessageChangeDataHelper.addSolitaire("g1", "m9", "Tea");
        waitFor(() -> GeneralMsgChgStore.query("g1", "m9", "solitaire") != null);
        assertEquals(1, MessageChangeDataHelper.getRecentSolitaire(GeneralMsgChgStore.query("g1", "m9", "solitaire")).size());
    }

    private static <T extends com.dornemex.eas.eclite.support.net.Response> T send(Request request, T response) throws Exception {
        Thread thread = new Thread(() -> NetSender.send(request, response));
        thread.start();
        thread.join();
        return response;
    }

    /** Handing over a team network works until it is disabled; after that the server refuses quitting it. */
    @Test
    public void disabledNetworkRefusesQuit() throws Exception {
        HandOverNetworkRequest handOver = new HandOverNetworkRequest();
        handOver.setNetworkId("n1");
        handOver.setHandPersonId("p2");
        assertTrue(send(handOver, new ServerResponse()).isSuccess());
        DisableNetworkRequest disable = new DisableNetworkRequest();
        disable.setNetworkId("n1");
        assertTrue(send(disable, new ServerResponse()).isSuccess());
        QuitDefaultNetworkRequest quit = new QuitDefaultNetworkRequest();
        quit.setNetworkId("n1");
        assertFalse(send(quit, new ServerResponse()).isSuccess());
    }

    /** The public accounts page shows the company account; one added from the add page shows after a refresh. */
    @Test
    public void publicAccountSubscribed() throws Exception {
        Activity page = Robolectric.buildActivity(PublicSubscriptionActivity.class).setup().get();
        View decor = page.getWindow().getDecorView();
        waitFor(() -> Screens.findText(decor, "Company news") != null);
        assertTrue(Screens.findText(decor, "IT helpdesk") == null);
        clickRow(Screens.findText(decor, page.getString(R.string.ext_170)));
        Intent open = shadowOf(page).getNextStartedActivity();
        Activity add = Robolectric.buildActivity(AddPublicSubscriptionActivity.class, open).setup().get();
        waitFor(() -> Screens.findText(add.getWindow().getDecorView(), "IT helpdesk") != null);
        View row = Screens.findText(add.getWindow().getDecorView(), "IT helpdesk");
        android.widget.ListView list = (android.widget.ListView) row.getParent();
        list.performItemClick(row, list.indexOfChild(row), 0);
        waitFor(add::isFinishing);
        Screens.findText(decor, page.getString(R.string.webview_refresh)).performClick();
        waitFor(() -> Screens.findText(decor, "IT helpdesk") != null);
    }

    /** A cancelled Weibo share is told to the app by broadcast and the screen closes. */
    @Test
    public void weiboCancelBroadcast() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiBoShareResponseActivity.class)
                .putExtra("_weibo_resp_errcode", 1).putExtra("_weibo_transaction", "t1");
        Activity activity = Robolectric.buildActivity(WeiBoShareResponseActivity.class, intent).setup().get();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.galvonex.share.invitejoingroup", sent.getAction());
        assertEquals(-2, sent.getIntExtra("extra_errCode", 0));
        assertEquals(activity.getString(R.string.errcode_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** Text shared to colleagues before signing in: the share screen answers with a hint and closes. */
    @Test
    public void shareToFellowNeedsLogin() throws Exception {
        com.galvonex.account.login.LoginHelper.clearMe();
        Activity activity = shareToFellow("hello");
        assertEquals(activity.getString(R.string.personcontact_select_login_first), ShadowToast.getTextOfLatestToast());
        waitFor(activity::isFinishing);
    }

    /** Text shared from another app: the system's chooser lists the app's share targets and the colleague one is picked. */
    static Activity shareToFellow(String text) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        share.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> targets = new ArrayList<>();
        RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(share, 0).forEach(r -> targets.add(r.activityInfo.name));
        assertTrue(targets.toString(), targets.contains(ShareToFellowActivity.class.getName()));
        return Robolectric.buildActivity(ShareToFellowActivity.class, share).setup().get();
    }

    /** A receipt with a centred large line reaches the printer with its text, then the cut command; an unclosed tag sends nothing. */
    @Test
    public void receiptPrinterWritesOrRefuses() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ReceiptPrinter printer = new ReceiptPrinter(data -> {
            bytes.write(data, 0, data.length);
            return true;
        });
        assertTrue(printer.print("<C><F>Total 12.0<BR></F></C>Thanks"));
        String printed = new String(bytes.toByteArray(), Charset.forName("GBK"));
        assertTrue(printed, printed.contains("Total 12.0") && printed.contains("Thanks"));
        bytes.reset();
        assertFalse(printer.print("<C>Total"));
        assertEquals(0, bytes.size());
    }

    static void clickText(View root, String text) {
        View view = Screens.findText(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The web preview's more menu shares the file: it is downloaded, then handed to the system share sheet. */
    @Test
    public void webPreviewSharesFile() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebFilePreviewActivity.launch(host, new KdFileInfo("f1", "Plan.docx", "docx", 20480, "m_f1"), false);
        Activity preview = Robolectric.buildActivity(WebFilePreviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        preview.findViewById(R.id.file_more).performClick();
        ShadowLooper.idleMainLooper();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), preview.getString(R.string.titlebar_popupwinodw_item_share));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || shadowOf(preview).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(preview).peekNextStartedActivity() != null ? shadowOf(preview).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** The preview's collect button, with the company's new favourites on, lets the user choose the file's collection class. */
    @Test
    public void webPreviewCollectsFile() throws Exception {
        com.melvenix.android.data.prefs.TeamSettings.applyServerConfig(new org.json.JSONObject().put("newFavourite", 1));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebFilePreviewActivity.launch(host, new KdFileInfo("f1", "Plan.docx", "docx", 20480, "m_f1"), false);
        Activity preview = Robolectric.buildActivity(WebFilePreviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        preview.findViewById(R.id.collect_file).performClick();
        Intent choose = shadowOf(preview).getNextStartedActivity();
        assertEquals(com.galvonex.ui.activity.CollectionClassChooseActivity.class.getName(), choose.getComponent().getClassName());
        assertTrue(choose.getStringExtra("otherArgs").contains("\"fileId\":\"f1\""));
    }

    /** A forced update: cancel hidden, confirm keeps the dialog, progress text is not undone by the default label, state 2 closes it. */
    @Test
    public void forcedUpdateDialogStaysUntilDone() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> clicks = new ArrayList<>();
        UpdateDialog dialog = new UpdateDialog(host, 0, (v, ignore) -> clicks.add(ignore), true);
        dialog.setLatestVersion("9.1");
        dialog.showDialog(true);
        assertEquals(View.GONE, dialog.findViewById(R.id.cancle_btn).getVisibility());
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertTrue(dialog.isShowing() && clicks.equals(List.of(false)));
        dialog.updateState("45%", 1);
        dialog.updateState(host.getString(R.string.updateapp_dialog_Positive), 1);
        ShadowLooper.idleMainLooper();
        assertEquals("45%", ((TextView) dialog.findViewById(R.id.confirm_btn)).getText().toString());
        dialog.updateState("", 2);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    /** The action list marks the enabled item, shows the longest title as its header and reports the tapped row. */
    @Test
    public void actionListReportsTappedRow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActionListPopup popup = ActionListPopup.createPopup(host);
        LinkedHashMap<Integer, Integer> items = new LinkedHashMap<>();
        items.put(R.string.more, null);
        items.put(R.string.gf_move_file_to, null);
        LinkedHashMap<Integer, Boolean> enabled = new LinkedHashMap<>();
        enabled.put(R.string.more, false);
        enabled.put(R.string.gf_move_file_to, true);
        List<String> picked = new ArrayList<>();
        popup.setItems(host, items, enabled, (item, position) -> picked.add(position + ":" + item.selected));
        popup.showAt(host.getWindow().getDecorView());
        ShadowLooper.idleMainLooper();
        assertEquals(host.getString(R.string.gf_move_file_to), ((TextView) popup.getContentView().findViewById(R.id.popup_extra)).getText().toString());
        ListView list = popup.getListView();
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(List.of("1:true"), picked);
    }

    /** The message menu reports a tap on scan and closes; its focus-mode row names the mode to enter. */
    @Test
    public void messageMenuReportsAndCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageMenuPopup popup = new MessageMenuPopup(host, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        List<String> taps = new ArrayList<>();
        popup.setListener(new MessageMenuPopup.MessageMenuListener() {
            public void onScanClicked() {
                taps.add("scan");
            }

            public void onCreateSessionClicked() {
                taps.add("session");
            }

            public void onInviteClicked() {
                taps.add("invite");
            }

            public void onSendToComputerClicked() {
                taps.add("pc");
            }

            public void onNonDisturbClicked() {
                taps.add("focus");
            }
        });
        popup.showAsDropDown(host.getWindow().getDecorView());
        assertEquals(host.getString(R.string.focus_push_mode), ((TextView) popup.getContentView().findViewById(R.id.tv_non_disturb)).getText().toString());
        popup.getContentView().findViewById(R.id.ll_saoyisao).performClick();
        assertEquals(List.of("scan"), taps);
        assertFalse(popup.isShowing());
    }

    /** Forwarding two messages one by one: the group picked on the group page gets both. */
    @Test
    public void multiForwardOneByOne() throws Exception {
        Me.get().userId = "p1";
        NetworkConfig.getInstance().setOpenToken("p1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MultiForwardModeDialog dialog = new MultiForwardModeDialog();
        Bundle args = new Bundle();
        args.putSerializable("msgs", new ArrayList<>(List.of(message("m1"), message("m2"))));
        args.putSerializable("group", new Group());
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "forward");
        host.getSupportFragmentManager().executePendingTransactions();
        clickText(dialog.getDialog().getWindow().getDecorView(), host.getString(R.string.one_by_one_forward));
        GroupSelectListActivity page = Screens.page(host, GroupSelectListActivity.class);
        waitFor(() -> Screens.texts(page.getWindow().getDecorView()).contains("Development team"));
        Screens.tapRow(page.getWindow().getDecorView(), "Development team");
        page.getTitleBar().getTopRightBtn().performClick();
        waitFor(() -> records("g1").containsAll(List.of("Budget review on Friday", "Budget numbers are ready")));
    }

    private static RecMessageItem message(String msgId) {
        RecMessageItem message = new RecMessageItem();
        message.msgId = msgId;
        return message;
    }

    /** The image frame sheet lists the items given and hands the tapped one to its listener. */
    @Test
    public void imageFrameReportsItem() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> picked = new ArrayList<>();
        ImageFrameDialog dialog = ImageFrameDialog.newInstance().setListener(item -> picked.add(item.getText()));
        dialog.setItems(List.of(new ActionItem("Save picture", null), new ActionItem("Scan QR code", null)));
        dialog.show(host.getSupportFragmentManager(), ImageFrameDialog.TAG);
        host.getSupportFragmentManager().executePendingTransactions();
        clickText(dialog.getDialog().getWindow().getDecorView(), "Scan QR code");
        assertEquals(List.of("Scan QR code"), picked);
    }

    /** The emotion preview shows a built-in emotion's name without brackets and refuses a placeholder cell. */
    @Test
    public void emotionPreviewShowsName() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EmotionPopupWindow popup = new EmotionPopupWindow(host, 2);
        EmotionDataSet set = new EmotionDataSet(0, List.of(new EmotionItem(0, R.drawable.more_btn_share_normal, "[微笑]", null, null),
                new EmotionItem(-1, 0, null, null, null)), null, 0, null);
        assertTrue(popup.bindItem(set, 0));
        assertEquals("微笑", ((TextView) popup.getContentView().findViewById(R.id.epls_tv)).getText().toString());
        assertFalse(popup.bindItem(set, 1));
    }

    /** In the custom-emotion editor a tap on a cell checks it, shows its mask and tells the listener. */
    @Test
    public void emotionEditCellChecks() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EmotionEditListItem item = new EmotionEditListItem(EmotionEditListItem.EditType.Default, new EmotionEditListItem.Emotion(0, "e1.png"), "http://localhost/");
        item.setEditMode(true);
        List<EmotionEditListItem> changed = new ArrayList<>();
        RecyclerView grid = new RecyclerView(host);
        grid.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(host, 4));
        grid.setAdapter(new EmotionEditAdapter(List.of(item), changed::add));
        host.setContentView(grid);
        ShadowLooper.idleMainLooper();
        grid.getChildAt(0).performClick();
        assertTrue(item.isChecked() && changed.size() == 1);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.item_mask).getVisibility());
    }

    /**
     * Typing @ in a group's full-screen input opens the member picker, which lists the group's
     * members from the server (the device holding none); the picked person becomes one mention,
     * removed whole when a letter of it is deleted.
     */
    @Test
    public void atMentionInsertedAndRemovedWhole() throws Exception {
        Intent intent = FullScreenInputActivity.newIntent(RuntimeEnvironment.getApplication(), "g2", 2, false, null, null, null);
        Activity input = Robolectric.buildActivity(FullScreenInputActivity.class, intent).setup().get();
        EditText et = input.findViewById(R.id.et);
        et.getText().append("hi ");
        et.getText().append("@");
        AtMemberActivity picker = Screens.page(input, AtMemberActivity.class);
        View members = picker.getWindow().getDecorView();
        waitFor(() -> Screens.texts(members).containsAll(List.of("Ada Lin", "Ben Zhou", "Chen Wei", "Dana Xu")));
        assertFalse(Screens.texts(members).contains("Nina Gao"));
        Screens.tapRow(members, "Chen Wei");
        assertTrue(picker.isFinishing());
        Screens.handBack(input, picker);
        assertEquals("hi @Chen Wei ", et.getText().toString());
        et.getText().delete(6, 7);
        assertEquals("hi ", et.getText().toString());
    }

    /**
     * Ben and Chen picked on the @ page become mentions carrying their ids; closed, the input keeps
     * its draft, the home's message tab shows the group by its name, and the draft sends the ids.
     */
    @Test
    public void mentionsCarryIdsAndDraftListedByGroupName() throws Exception {
        Intent intent = FullScreenInputActivity.newIntent(RuntimeEnvironment.getApplication(), "g2", 2, false, null, null, null);
        Activity input = Robolectric.buildActivity(FullScreenInputActivity.class, intent).setup().get();
        for (String name : List.of("Ben Zhou", "Chen Wei")) {
            ((EditText) input.findViewById(R.id.et)).getText().append("@");
            AtMemberActivity picker = Screens.page(input, AtMemberActivity.class);
            waitFor(() -> Screens.texts(picker.getWindow().getDecorView()).contains(name));
            Screens.tapRow(picker.getWindow().getDecorView(), name);
            Screens.handBack(input, picker);
        }
        Screens.findText(input.getWindow().getDecorView(), input.getString(R.string.cancel)).performClick();
        waitFor(input::isFinishing);

        PrivacyPrefs.setPrivacyAgreed();
        Activity home = Robolectric.buildActivity(HomeMainFragmentActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), HomeMainFragmentActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(Screens.texts(home.findViewById(R.id.new_msg_list)).contains("All staff"));

        Activity again = Robolectric.buildActivity(FullScreenInputActivity.class, intent).setup().get();
        waitFor(() -> "@Ben Zhou @Chen Wei ".equals(((EditText) again.findViewById(R.id.et)).getText().toString()));
        again.findViewById(R.id.v_send).performClick();
        List<MarkBlock> blocks = shadowOf(again).getResultIntent().getParcelableArrayListExtra("markBlocks");
        assertEquals(List.of("p2", "p3"), blocks.stream().map(MarkBlock::getData).collect(java.util.stream.Collectors.toList()));
    }

    /** A reaction set on a message reaches the server; the group's change query stores it for the message, and a toggle of the same reaction removes it. */
    @Test
    public void quickReactionSyncedByChangeQuery() throws Exception {
        RecMessageItem message = new RecMessageItem();
        message.groupId = "g1";
        message.msgId = "m7";
        MessageChangeDataHelper.toggleQuickExpr(message, "OK");
        waitFor(() -> QuickExprStore.queryByMsgId("g1", "m7").size() == 1);
        message.quickExprs = QuickExprStore.queryByMsgId("g1", "m7");
        MessageChangeDataHelper.toggleQuickExpr(message, "OK");
        waitFor(() -> QuickExprStore.queryByMsgId("g1", "m7").isEmpty());

        message.msgId = "m8";
        message.quickExprs = null;
        MessageChangeDataHelper.toggleQuickExpr(message, "Thanks");
        waitFor(() -> QuickExprStore.queryByMsgId("g1", "m8").size() == 1);
        // the local copy lost: the change query brings it back
        QuickExprStore.swapAllByMsgId(null, "g1", "m8", new ArrayList<>());
        MsgChgTimePrefs.setRemoteMsgChgUpdateTime(RuntimeEnvironment.getApplication(), "g1", System.currentTimeMillis() + 1000);
        MessageChangeDataHelper.updateMessageChange(java.util.Set.of("g1"));
        waitFor(() -> QuickExprStore.queryByMsgId("g1", "m8").size() == 1);
        assertEquals("Thanks", QuickExprStore.queryByMsgId("g1", "m8").get(0).quickExpr);
    }

    /** Web preview rules: with downloads disabled the bar is hidden and the more menu offers no share; an encrypted file gets no bar at all. */
    @Test
    public void webPreviewDownloadRules() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebFilePreviewActivity.launch(host, new KdFileInfo("f1", "Plan.docx", "docx", 20480, "m_f1"), true);
        Activity preview = Robolectric.buildActivity(WebFilePreviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, preview.findViewById(R.id.myfile_linear_sendfile).getVisibility());
        preview.findViewById(R.id.file_more).performClick();
        ShadowLooper.idleMainLooper();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.findText(menu, preview.getString(R.string.webview_foward)) != null);
        assertTrue(Screens.findText(menu, preview.getString(R.string.titlebar_popupwinodw_item_share)) == null);

        KdFileInfo locked = new KdFileInfo("f1", "Plan.docx", "docx", 20480, "m_f1");
        locked.setEncrypted(true);
        WebFilePreviewActivity.launch(host, locked, false);
        Activity lockedPreview = Robolectric.buildActivity(WebFilePreviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(lockedPreview.findViewById(R.id.myfile_linear_sendfile) == null);
    }

    /** Concern sync rules: an external contact is kept in the external set; a sync not newer than the last one asks nothing and keeps the old state. */
    @Test
    public void concernSyncRules() throws Exception {
        List<String> done = new ArrayList<>();
        ConcernManager.addConcernPerson("x9_ext", callback(done));
        waitFor(() -> done.size() == 1);
        long synced = syncConcerns();
        assertTrue(ConcernManager.isConcernPerson("x9_ext"));
        assertTrue(ConcernCache.getConcernExternalIds().contains("x9_ext") && (ConcernCache.getConcernPersonIds() == null || !ConcernCache.getConcernPersonIds().contains("x9_ext")));

        ConcernManager.removeConcernPerson("x9_ext", callback(done));
        waitFor(() -> done.size() == 2);
        ConcernManager.syncConcernPersons(synced);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertTrue(ConcernManager.isConcernPerson("x9_ext"));
    }

    /** Solitaire rules: only the last three entries are kept for display; text that is no JSON array gives none. */
    @Test
    public void recentSolitaireRules() throws Exception {
        org.json.JSONArray five = new org.json.JSONArray();
        for (int i = 1; i <= 5; i++) {
            five.put(new org.json.JSONObject().put("personId", "p1").put("ct", "entry " + i));
        }
        assertEquals(3, MessageChangeDataHelper.getRecentSolitaire(five.toString()).size());
        assertEquals(null, MessageChangeDataHelper.getRecentSolitaire("not a list"));
    }
}
