package com.sysalio.driversguide.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.net.ApiResult;
import com.sysalio.driversguide.ui.bindings.form.VehicleSelectionAdapter;
import com.sysalio.driversguide.ui.bindings.form.VehicleSelectionViewHolder;
import com.sysalio.driversguide.ui.bindings.form.VehicleSelectionViewModel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Job 2: the local manuals not yet in the account are listed for saving (VehicleSelectionViewModel,
 * as VehicleSelectionFragment uses it); the chosen ones are saved to the account, the ones not
 * kept are removed from the device once the save succeeded.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleSelectionTest extends AccountTestBase {

    private static final String KEPT = "WBA00000000000001";
    private static final String DROPPED = "WBA00000000000002";

    @Test
    public void chosenManualsAreSavedAndTheOthersRemoved() throws Exception {
        AccountManager accountManager = logIn();
        ManualStore manuals = accountViewModel().eventStore;
        manuals.addManual(manual(KEPT, "G30"));
        manuals.addManual(manual(DROPPED, "F40"));

        VehicleSelectionViewModel selection = new VehicleSelectionViewModel(app, Arrays.asList(KEPT, DROPPED));
        await("manuals listed", () -> selection.getAdapter().getItemCount() == 2);
        assertEquals(2, selection.getSelectedManuals().size());
        assertTrue(selection.getUnselectedManuals().isEmpty());

        // the user unticks the row of one manual
        uncheck(selection, vins(selection.getSelectedManuals(), false).indexOf(DROPPED));
        assertEquals(Collections.singletonList(DROPPED), vins(selection.getUnselectedManuals()));

        List<ApiResult> results = new ArrayList<>();
        accountManager.getVehicleAddEvents().subscribe(results::add);
        selection.saveSelectedManuals();
        await("saved", () -> !results.isEmpty());
        assertTrue(String.valueOf(results.get(0).getError()), results.get(0).isSuccess());
        assertEquals(Collections.singletonList(KEPT), server.vehicleVins());
        assertEquals(Collections.singletonList(KEPT), vins(accountManager.getVehicles()));
        assertTrue(selection.hasAccountManuals());

        selection.removeUnselectedManuals();
        assertEquals(Collections.singletonList(KEPT), vins(manuals.manualList().blockingGet()));
        selection.getLoadSubscription().dispose();
    }

    private static Manual manual(String vin, String model) {
        return new Manual.ManualBuilder().withVin(vin).withCodeModel(model).withBrand("BMW")
                .withTbid("T1").withCreationDate(DateTime.now()).withBuildVersion(DateTime.now())
                .withPdfLinks(new ArrayList<>()).build();
    }

    /** Binds the row at the position as the list does and unticks its checkbox. */
    private void uncheck(VehicleSelectionViewModel selection, int position) {
        VehicleSelectionAdapter adapter = selection.getAdapter();
        VehicleSelectionViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, position);
        CheckBox checkBox = find(row.itemView);
        assertTrue(checkBox.isChecked());
        checkBox.performClick();
    }

    private static CheckBox find(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> vins(List<?> items) {
        return vins(items, true);
    }

    private static List<String> vins(List<?> items, boolean sorted) {
        List<String> vins = new ArrayList<>();
        for (Object item : items) {
            vins.add(item instanceof Manual ? ((Manual) item).getVin()
                    : ((com.sysalio.driversguide.model.api.account.Vehicle) item).getVin());
        }
        if (sorted) {
            Collections.sort(vins);
        }
        return vins;
    }
}
