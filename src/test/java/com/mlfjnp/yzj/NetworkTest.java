package com.mlfjnp.yzj;

import static org.junit.Assert.assertEquals;

import com.galvonex.contact.navorg.OrganSearchViewModel;

import org.junit.Test;

public class NetworkTest extends ServerTest {

    /** A JSON request: the view model's LiveData (main thread only) gets the departments found. */
    @Test
    public void jsonRequestReachesViewModel() throws Exception {
        OrganSearchViewModel model = new OrganSearchViewModel();
        model.search("", "Sal");
        model.loadDepartments();
        waitFor(() -> !model.getSearchDepartments().getValue().isEmpty());
        assertEquals("d3", model.getSearchDepartments().getValue().get(0).id);
    }
}
