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
 * Job 2, through what VehicleSelectionViewModel does (its injection is not in the build yet): the
 * local manuals not in the account are listed (every one selected at first), the selected ones are
 * saved to the account, the ones not kept are removed from the device.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleSelectionTest extends AccountTestBase {

    private static final String KEPT = "WBA00000000000001";
    private static final String DROPPED = "WBA00000000000002";

    @Test
    public void chosenManualsAreSavedAndTheOthersRemoved() throws Exception {
        Graph graph = logIn();
        graph.manualStore.addManual(manual(KEPT, "G30"));
        graph.manualStore.addManual(manual(DROPPED, "F40"));

        VehicleSelectionAdapter adapter = new VehicleSelectionAdapter();
        adapter.setVehicles(graph.manualStore.manualsWithIds(Arrays.asList(KEPT, DROPPED)).blockingGet());
        assertEquals(2, adapter.getItemCount());
        assertEquals(Arrays.asList(KEPT, DROPPED), vins(adapter.getSelectedManuals()));
        assertTrue(adapter.getUnselectedManuals().isEmpty());

        // saved: the manual the user keeps; removed: the one not kept
        List<Manual> selected = graph.manualStore.manualsWithIds(Collections.singletonList(KEPT)).blockingGet();
        List<ApiResult> results = new CopyOnWriteArrayList<>();
        graph.accountManager.getVehicleAddEvents().subscribe(results::add);
        graph.accountManager.addManuals(selected);
        await("saved", () -> !results.isEmpty());
        assertTrue(String.valueOf(results.get(0).getError()), results.get(0).isSuccess());
        assertEquals(Collections.singletonList(KEPT), server.vehicleVins());
        assertEquals(Collections.singletonList(KEPT), vins(graph.accountManager.getVehicles()));

        for (Manual manual : graph.manualStore.manualsWithIds(Collections.singletonList(DROPPED)).blockingGet()) {
            graph.manualStore.removeManual(app, manual);
        }
        assertEquals(Collections.singletonList(KEPT), vins(graph.manualStore.manualList().blockingGet()));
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
