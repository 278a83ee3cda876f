package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galvonex.chatfile.data.response.ListFileResult;
import com.galvonex.chatfile.filemanage.FileMover;
import com.galvonex.chatfile.model.ChatFileViewModel;
import com.galvonex.chatfile.model.FileCacheStore;
import com.melvenix.android.domain.KdFileInfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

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
import com.galvonex.chatfile.ui.GFSearchActivity;
import com.galvonex.chatfile.ui.GroupFileMainActivity;
import com.galvonex.fellow.ShareToFellowActivity;
import com.galvonex.im.ConcernManager;
import com.galvonex.im.MessageChangeDataHelper;
import com.dornemex.eas.eclite.cache.GeneralMsgChgStore;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import java.util.ArrayList;
import java.util.List;

public class ImFilesTest extends ServerTest {

    private static List<String> names(ListFileResult result) {
        List<String> out = new ArrayList<>();
        result.getList().forEach(f -> out.add(f.getFileName()));
        return out;
    }

    /** A new folder in a group, a file moved into it: the folder lists the file, the group's top level the folder only. */
    @Test
    public void fileMovedIntoNewFolder() throws Exception {
        ChatFileViewModel model = new ChatFileViewModel();
        FileMover mover = new FileMover(model, new FileCacheStore());
        mover.createDir("g1", "Specs");
        waitFor(() -> model.getCreateDirData().getValue() != null);
        String dirId = model.getCreateDirData().getValue().getDirId();

        mover.moveFiles("g1", List.of(new KdFileInfo("f1", "Plan.docx", "docx", 20480, "m_f1")), dirId);
        waitFor(() -> model.getMoveFileData().getValue() != null);

        mover.loadFileList("doc", "g1", dirId, null, 0, 20, 0, null, true);
        waitFor(() -> model.getDocListData().getValue() != null);
        assertEquals(List.of("Plan.docx"), names(model.getDocListData().getValue()));
        model.getDocListData().setValue(null);
        mover.loadFileList("doc", "g1", "0", null, 0, 20, 0, null, true);
        waitFor(() -> model.getDocListData().getValue() != null);
        assertEquals(List.of("Specs"), names(model.getDocListData().getValue()));
    }

    static View findText(View view, String text) {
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

    static void clickRow(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The group files page lists the group's documents; a tap opens the preview, whose button downloads the file and then offers to open it. */
    @Test
    public void groupFileOpensPreviewAndDownloads() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupFileMainActivity.class).putExtra("groupId", "g1");
        Activity files = Robolectric.buildActivity(GroupFileMainActivity.class, intent).setup().get();
        waitFor(() -> findText(files.getWindow().getDecorView(), "Plan.docx") != null);
        clickRow(findText(files.getWindow().getDecorView(), "Plan.docx"));
        Intent open = shadowOf(files).getNextStartedActivity();
        assertEquals(FilePreviewActivity.class.getName(), open.getComponent().getClassName());

        Activity preview = Robolectric.buildActivity(FilePreviewActivity.class, open).setup().get();
        TextView action = preview.findViewById(R.id.actionBtn);
        waitFor(() -> findText(preview.getWindow().getDecorView(), "Plan.docx") != null);
        String before = action.getText().toString();
        action.performClick();
        waitFor(() -> !action.getText().toString().equals(before) && action.isEnabled());
        assertEquals(preview.getString(R.string.file_open_file), action.getText().toString());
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
        assertTrue(Screens.texts(media).toString(), findText(media, "Plan.docx") == null);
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
        waitFor(() -> findText(search.getWindow().getDecorView(), "Plan.docx") != null);
    }

    /** A person marked as concerned is concerned after the next sync, and no longer after removal and another sync. */
    @Test
    public void concernPersonSyncs() throws Exception {
        List<String> done = new ArrayList<>();
        ConcernManager.addConcernPerson("p2", callback(done));
        waitFor(() -> done.size() == 1);
        ConcernManager.syncConcernPersons(System.currentTimeMillis());
        waitFor(() -> ConcernManager.isConcernPerson("p2"));
        ConcernManager.removeConcernPerson("p2", callback(done));
        waitFor(() -> done.size() == 2);
        ConcernManager.syncConcernPersons(System.currentTimeMillis() + 1000);
        waitFor(() -> !ConcernManager.isConcernPerson("p2"));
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
        waitFor(() -> findText(decor, "Company news") != null);
        assertTrue(findText(decor, "IT helpdesk") == null);
        clickRow(findText(decor, page.getString(R.string.ext_170)));
        Intent open = shadowOf(page).getNextStartedActivity();
        Activity add = Robolectric.buildActivity(AddPublicSubscriptionActivity.class, open).setup().get();
        waitFor(() -> findText(add.getWindow().getDecorView(), "IT helpdesk") != null);
        View row = findText(add.getWindow().getDecorView(), "IT helpdesk");
        android.widget.ListView list = (android.widget.ListView) row.getParent();
        list.performItemClick(row, list.indexOfChild(row), 0);
        waitFor(add::isFinishing);
        findText(decor, page.getString(R.string.webview_refresh)).performClick();
        waitFor(() -> findText(decor, "IT helpdesk") != null);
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
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello");
        share.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> targets = new ArrayList<>();
        RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(share, 0).forEach(r -> targets.add(r.activityInfo.name));
        assertTrue(targets.toString(), targets.contains(ShareToFellowActivity.class.getName()));
        Activity activity = Robolectric.buildActivity(ShareToFellowActivity.class, share).setup().get();
        assertEquals(activity.getString(R.string.personcontact_select_login_first), ShadowToast.getTextOfLatestToast());
        waitFor(activity::isFinishing);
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
}
