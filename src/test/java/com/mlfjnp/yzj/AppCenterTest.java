package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvonex.newappcenter.data.AppSortedEntity;
import com.galvonex.newappcenter.ui.edit.AppCenterEditViewModel;
import com.galvonex.room.appcenter.AppEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public class AppCenterTest extends ServerTest {

    private static List<AppSortedEntity> load() throws InterruptedException {
        AppCenterEditViewModel model = new AppCenterEditViewModel();
        model.loadCategories();
        waitFor(() -> model.getCategories().getValue() != null);
        return model.getCategories().getValue();
    }

    private static List<String> shown(List<AppSortedEntity> categories) {
        List<String> out = new ArrayList<>();
        categories.forEach(c -> c.getApps().forEach(a -> out.add(c.getCategoryName() + "/" + a.getAppName() + (a.getHidden() ? " (hidden)" : ""))));
        return out;
    }

    /** The user's apps by category; a new order and a hidden app are saved and come back so. */
    @Test
    public void editedOrderIsSavedAndReloaded() throws Exception {
        AppCenterEditViewModel model = new AppCenterEditViewModel();
        model.loadCategories();
        waitFor(() -> model.getCategories().getValue() != null);
        List<AppSortedEntity> categories = model.getCategories().getValue();
        assertEquals(List.of("Office/Approval", "Office/Attendance", "Data/Reports"), shown(categories));

        Collections.reverse(categories.get(0).getApps());
        AppEntity reports = categories.get(1).getApps().get(0);
        reports.setHidden(true);
        assertTrue(model.hasChanges(categories));
        List<Boolean> saved = new ArrayList<>();
        model.saveOrder(categories, ok -> {
            saved.add(ok);
            return Unit.INSTANCE;
        });
        waitFor(() -> !saved.isEmpty());
        assertEquals(List.of(true), saved);

        assertEquals(List.of("Office/Attendance", "Office/Approval", "Data/Reports (hidden)"), shown(load()));
    }
}
