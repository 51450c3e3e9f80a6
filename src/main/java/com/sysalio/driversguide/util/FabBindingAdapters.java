/*
 * Data binding adapters that give a FloatingActionMenu a two-way "open" attribute and an "icon"
 * attribute. The setter opens or closes the menu, the inverse getter reads isOpened, and the
 * toggle listener tells the binding when the user toggles so the bound value follows.
 */
package com.sysalio.driversguide.util;

import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.InverseBindingMethod;
import androidx.databinding.InverseBindingMethods;

import com.github.clans.fab.FloatingActionMenu;

@InverseBindingMethods({
        @InverseBindingMethod(type = FloatingActionMenu.class, attribute = "open", method = "isOpened")
})
public class FabBindingAdapters {

    @InverseBindingAdapter(attribute = "open")
    public static boolean isFabOpened(FloatingActionMenu fab) {
        return fab.isOpened();
    }

    @BindingAdapter("open")
    public static void setFabOpen(FloatingActionMenu fab, boolean opened) {
        // The false argument switches animation off, so the menu jumps straight to the bound
        // state.
        if (opened) {
            fab.open(false);
        } else {
            fab.close(false);
        }
    }

    @BindingAdapter(value = {"onOpenedChange", "openAttrChanged"}, requireAll = false)
    public static void setOnOpenedChangeListener(FloatingActionMenu fab, final FloatingActionMenu.OnMenuToggleListener listener,
                                                 final InverseBindingListener attrChange) {
        // The menu holds one toggle listener, so with two-way binding the caller's listener is
        // wrapped and runs before the binding is told the value changed; either attribute may be
        // absent.
        if (attrChange != null) {
                fab.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
                @Override
                public void onMenuToggle(boolean opened) {
                    if (listener != null) {
                        listener.onMenuToggle(opened);
                    }
                    attrChange.onChange();
                }
            });
        } else {
            fab.setOnMenuToggleListener(listener);
        }
    }

    @BindingAdapter("icon")
    public static void setIcon(FloatingActionMenu fab, int icon) {
        fab.getMenuIconView().setImageResource(icon);
    }
}
