package com.sysalio.driversguide.ui.newownersmanual;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.b;
import androidx.fragment.app.c;

import com.sysalio.driversguide.china.R;

/**
 * Progress dialog shown while metadata loads; it is dismissed by tag from the view model.
 */
public class MetadataProgressDialog extends c {

    public static MetadataProgressDialog newInstance() {

        return new MetadataProgressDialog();

    }

    @Override
    public Dialog n(Bundle savedInstanceState) {

        b.a progressDialog =
                new b.a(m0(), R.style.AlertDialogTheme);
        progressDialog.b(R.layout.view_progress_dialog);
        // Not cancelable, so the user cannot close it while the request runs.
        progressDialog.a(false);
        return progressDialog.a();

    }

}
