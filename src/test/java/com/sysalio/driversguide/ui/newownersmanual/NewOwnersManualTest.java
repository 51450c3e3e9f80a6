/*
 * Tests the screen the splash shows after sign-in when no manual is stored. The first test checks
 * VIN entry: input is uppercased and stripped of spaces, and short input keeps the download button
 * disabled. One VIN is refused as an unsupported car. Another, after the VIN consent and a
 * language prompt, starts ManualSetupActivity with the VIN and metadata extras. The second test
 * taps the demo manual entry, then opens the VIN help dialog and the imprint card. Views come from
 * a local find that skips hidden ones, and dialogs are answered through answer.
 */
package com.sysalio.driversguide.ui.newownersmanual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Locale;

import androidx.appcompat.app.AlertDialog;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.manualsetup.ManualSetupActivity;
import com.sysalio.driversguide.ui.splash.FirstRun;
import com.sysalio.driversguide.util.BrandStrings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The new owner's manual screen the splash shows once the disclaimer and the analytics prompt are
 * answered and no manual is stored: VIN entry against the stand-in manual server, the demo
 * manuals, the "where is my VIN" help and the imprint card.
 */
@RunWith(RobolectricTestRunner.class)
public class NewOwnersManualTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the instance is made, so restoreLocale can undo the German default the first test
     * sets.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void typedVinIsValidatedAndItsManualDownloaded() throws Exception {
        FirstRun.serve();
        // a German device: the sample manual is English, so the app asks before taking it
        Locale.setDefault(Locale.GERMANY);
        FirstRun.answeredBefore();
        Activity splash = FirstRun.logIn(FirstRun.launch());
        View root = splash.getWindow().getDecorView();
        // Only shown views are searched, so this is the VIN field visible after sign-in.
        EditText vin = find(root, EditText.class);
        View download = FirstRun.shownWithText(root, app.getString(R.string.download_button_title));

        vin.setText("wba 00000");
        // Shows the field's own filtering: the space is dropped and the letters are uppercased.
        assertEquals("WBA00000", vin.getText().toString());
        // Eight characters are too few for the button to enable.
        assertFalse("short VIN", download.isEnabled());

        // A full 17-character VIN, followed by one idle round before the button is checked.
        vin.setText("WBA00000000000009");
        FirstRun.idle(1);
        assertTrue(download.isEnabled());
        download.performClick();
        answer(DialogInterface.BUTTON_POSITIVE); // the consent to keep the VIN
        FirstRun.idle(20);
        String texts = FirstRun.texts(splash);
        // This VIN gets the unsupported-car message, formatted with the app name, instead of a
        // download.
        assertTrue(texts, texts.contains(BrandStrings.formatWithAppName(app, R.string.popup_unsupported_car_main_content)));

        vin.setText("WBA00000000000001");
        FirstRun.idle(1);
        download.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        FirstRun.idle(20);
        // The language question comes in a dialog, so its texts are read from the latest dialog's
        // window, not from the splash.
        String prompt = com.sysalio.driversguide.StartApp.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(prompt, prompt.contains(app.getString(R.string.popup_nomanualfound_language)));
        // Agreeing to the other-language manual is the step that starts the setup screen.
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent setup = FirstRun.nextStarted(ManualSetupActivity.class);
        assertEquals(ManualSetupActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals("WBA00000000000001", setup.getStringExtra("ManualSetupActivity.vin"));
        // Both extras are set: the typed VIN and the serialized manual metadata.
        assertNotNull(setup.getSerializableExtra("ManualSetupActivity.manualMetadata"));
    }

    @Test
    public void demoManualVinHelpAndImprint() throws Exception {
        FirstRun.serve();
        FirstRun.answeredBefore();
        Activity splash = FirstRun.logIn(FirstRun.launch());
        View root = splash.getWindow().getDecorView();

        FirstRun.tap(FirstRun.shownWithText(root, app.getString(R.string.demo_vin_label_bmw)));
        FirstRun.idle(20);
        Intent setup = FirstRun.nextStarted(ManualSetupActivity.class);
        assertEquals(ManualSetupActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(app.getString(BrandStrings.demoVinId(com.sysalio.driversguide.model.data.Brand.BMW)), setup.getStringExtra("ManualSetupActivity.vin"));

        // The help icon is the first shown ImageView inside the VIN field's parent.
        ImageView help = find((View) find(root, EditText.class).getParent(), ImageView.class);
        help.performClick();
        FirstRun.idle(3);
        String texts = com.sysalio.driversguide.StartApp.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts, texts.contains(app.getString(R.string.vindialog_box_description_location_of_vin)));
        answer(DialogInterface.BUTTON_POSITIVE);

        // From the root, the first shown ImageView must be the logo, so this depends on the logo
        // coming before the help icon in the view tree.
        find(root, ImageView.class).performClick(); // the brand logo opens the imprint card
        FirstRun.idle(5);
        texts = FirstRun.texts(splash);
        assertTrue(texts, texts.contains(app.getString(R.string.imprint_headline_default)));
    }

    /** Taps a button of the dialog shown last. */
    private static void answer(int button) throws InterruptedException {
        FirstRun.idle(2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        FirstRun.idle(2);
    }

    /** The first shown view of the type under the root. */
    private static <T extends View> T find(View root, Class<T> type) {
        if (root.isShown() && type.isInstance(root)) {
            return type.cast(root);
        }
        if (root.isShown() && root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
