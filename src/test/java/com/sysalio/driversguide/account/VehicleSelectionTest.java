package com.sysalio.driversguide.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sysalio.driversguide.model.api.account.Vehicle;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.net.ApiResult;
import com.sysalio.driversguide.ui.bindings.form.VehicleSelectionAdapter;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 2, through what VehicleSelectionViewModel does (it and ManualStore are not in the build
 * yet): the local manuals not in the account are listed in the selection adapter (every one
 * selected at first) and the selected ones are saved to the account.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleSelectionTest extends AccountTestBase {

    private static final String KEPT = "WBA00000000000001";
    private static final String DROPPED = "WBA00000000000002";

    @Test
    public void chosenManualsAreSavedToTheAccount() throws Exception {
        Graph graph = logIn();
        List<Manual> local = Arrays.asList(manual(KEPT, "G30"), manual(DROPPED, "F40"));

        VehicleSelectionAdapter adapter = new VehicleSelectionAdapter();
        adapter.setVehicles(local);
        assertEquals(2, adapter.getItemCount());
        assertEquals(Arrays.asList(KEPT, DROPPED), vins(adapter.getSelectedManuals()));
        assertTrue(adapter.getUnselectedManuals().isEmpty());

        // the manual the user keeps is saved (saveSelectedManuals -> AccountManager.addManuals)
        List<ApiResult> results = new CopyOnWriteArrayList<>();
        graph.accountManager.getVehicleAddEvents().subscribe(results::add);
        graph.accountManager.addManuals(Collections.singletonList(local.get(0)));
        await("saved", () -> !results.isEmpty());
        assertTrue(String.valueOf(results.get(0).getError()), results.get(0).isSuccess());
        assertEquals(Collections.singletonList(KEPT), server.vehicleVins());
        assertEquals(Collections.singletonList(KEPT), vins(graph.accountManager.getVehicles()));
        assertEquals("G30", graph.accountManager.getVehicles().get(0).getModel());
    }

    private static Manual manual(String vin, String model) {
        return new Manual.ManualBuilder().withVin(vin).withCodeModel(model).withBrand("BMW")
                .withTbid("T1").withCreationDate(DateTime.now()).withBuildVersion(DateTime.now())
                .withPdfLinks(new ArrayList<>()).build();
    }

    private static List<String> vins(List<?> items) {
        List<String> vins = new ArrayList<>();
        for (Object item : items) {
            vins.add(item instanceof Manual ? ((Manual) item).getVin() : ((Vehicle) item).getVin());
        }
        Collections.sort(vins);
        return vins;
    }
}
