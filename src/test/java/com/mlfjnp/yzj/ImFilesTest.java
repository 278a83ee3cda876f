package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;

import com.galvonex.chatfile.data.response.ListFileResult;
import com.galvonex.chatfile.filemanage.FileMover;
import com.galvonex.chatfile.model.ChatFileViewModel;
import com.galvonex.chatfile.model.FileCacheStore;
import com.melvenix.android.domain.KdFileInfo;

import org.junit.Test;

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
}
