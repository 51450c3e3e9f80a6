/*
 * Binds a scrolling VIN dialog to a NewOwnersManualViewModel, covering the included VIN entry
 * layout, three included demo-vehicle buttons, a logo, a description, a download button and a
 * card. setViewModel and observed property changes set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears the bits, reads only the view model values those bits need,
 * applies them, then runs the pending bindings of the four child bindings. Five
 * IndexedClickListener instances send clicks back to onViewClicked by index, and it calls the
 * matching view model action. invalidateAll, hasPendingBindings and setLifecycleOwner each also
 * reach all four children.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.sysalio.driversguide.listeners.IndexedClickListener;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualViewModel;
import com.sysalio.driversguide.ui.newownersmanual.vin.VinViewModel;
import com.sysalio.driversguide.util.BrandStrings;
import com.sysalio.driversguide.util.ViewBindingAdapters;

public class VinDialogBinding extends NewOwnersManualBinding implements IndexedClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are twelve binding slots. Slot 2, vinEntryLayout, hosts view_vin_entry as slot 8,
        // and slot 7, bmwiContainer, hosts three copies of button_download_demo_vehicle as slots 9
        // to 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(2, 
            new String[] {"view_vin_entry"},
            new int[] {8},
            new int[] {R.layout.view_vin_entry});
        sIncludes.setIncludes(7, 
            new String[] {"button_download_demo_vehicle", "button_download_demo_vehicle", "button_download_demo_vehicle"},
            new int[] {9, 10, 11},
            new int[] {R.layout.button_download_demo_vehicle,
                R.layout.button_download_demo_vehicle,
                R.layout.button_download_demo_vehicle});
        sViewsWithIds = null;
    }
    private final ScrollView scrollView;
    /**
     * These are the demo button child bindings built from the included slots 9 to 11.
     */
    private final ImageTextBinding bmwVehicle;
    private final ImageTextBinding bmwiVehicle;
    private final ImageTextBinding bmwmVehicle;
    private final LinearLayout contentLayout;
    private final LinearLayout vinEntryLayout;
    private final LinearLayout bmwiContainer;
    private final ImageView logoImage;
    private final TextView descriptionText;
    private final Button downloadButton;
    private final CardView cardView;
    /**
     * The click listeners are built once in the constructor; each carries the index that
     * onViewClicked switches on.
     */
    private final View.OnClickListener onBmwClick;
    private final View.OnClickListener onBmwiClick;
    private final View.OnClickListener onBmwVehicleClick;
    private final View.OnClickListener onDownloadClick;
    private final View.OnClickListener onBmwMClick;

    public VinDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private VinDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The four observable slots match the cases of onFieldChange: 0 is the manual view, 1 the
        // VIN entry binding, 2 the visibility ObservableInt and 3 the view model.
        super(bindingComponent, root, 4
            , (OwnersManualItemBinding) bindings[8]
            );
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.bmwVehicle = (ImageTextBinding) bindings[9];
        // Registers each demo button binding as a child of this binding.
        setContainedBinding(this.bmwVehicle);
        this.bmwiVehicle = (ImageTextBinding) bindings[10];
        setContainedBinding(this.bmwiVehicle);
        this.bmwmVehicle = (ImageTextBinding) bindings[11];
        setContainedBinding(this.bmwmVehicle);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.vinEntryLayout = (LinearLayout) bindings[2];
        this.vinEntryLayout.setTag(null);
        this.bmwiContainer = (LinearLayout) bindings[7];
        this.bmwiContainer.setTag(null);
        this.logoImage = (ImageView) bindings[3];
        this.logoImage.setTag(null);
        this.descriptionText = (TextView) bindings[4];
        this.descriptionText.setTag(null);
        this.downloadButton = (Button) bindings[5];
        this.downloadButton.setTag(null);
        this.cardView = (CardView) bindings[6];
        this.cardView.setTag(null);
        setRootTag(root);
        // The indices must match onViewClicked. Index 1 sends logo clicks to openImprint and 2
        // sends the download button to onDownloadClicked. Indices 3 to 5 send bmwVehicle,
        // bmwiVehicle and bmwmVehicle to downloadBmwDemo, downloadBmwiDemo and downloadBmwmDemo.
        this.onBmwClick = new IndexedClickListener(this, 1);
        this.onBmwMClick = new IndexedClickListener(this, 5);
        this.onBmwVehicleClick = new IndexedClickListener(this, 3);
        this.onBmwiClick = new IndexedClickListener(this, 4);
        this.onDownloadClick = new IndexedClickListener(this, 2);
        // Called last because it dereferences mContent and all three child bindings, which would
        // throw a NullPointerException if they were not yet assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the full-refresh bit. Every mask in executeBindings contains it, and it
                // alone gates the one-time setup of the listeners, the description text and the
                // icons.
                mDirtyFlags = 0x100L;
        }
        mContent.invalidateAll();
        bmwVehicle.invalidateAll();
        bmwiVehicle.invalidateAll();
        bmwmVehicle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own flags are checked first; failing that, pending work in any child also
        // counts.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mContent.hasPendingBindings()) {
            return true;
        }
        if (bmwVehicle.hasPendingBindings()) {
            return true;
        }
        if (bmwiVehicle.hasPendingBindings()) {
            return true;
        }
        if (bmwmVehicle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (153 == variableId) {
            setViewModel((NewOwnersManualViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(NewOwnersManualViewModel viewModel) {
        // Slot 3 observes the view model itself; onChangeViewModel maps its property ids to bits.
        updateRegistration(3, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x8 is part of every view model mask (0x108, 0x118, 0x128, 0x148, 0x188, 0x109,
            // 0x10c), so a new view model refreshes every view driven by the model.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The children get the same owner, so their bindings follow the same lifecycle as this
        // one.
        mContent.setLifecycleOwner(lifecycleOwner);
        bmwVehicle.setLifecycleOwner(lifecycleOwner);
        bmwiVehicle.setLifecycleOwner(lifecycleOwner);
        bmwmVehicle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVin((VinViewModel) object, fieldId);
            case 1 :
                return onChangeVinEntry((OwnersManualItemBinding) object, fieldId);
            case 2 :
                return onChangeVisibility((ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModel((NewOwnersManualViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVin(VinViewModel Vin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVinEntry(OwnersManualItemBinding VinEntry, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisibility(ObservableInt Visibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Property ids map to bits as follows: 24 to 0x10 (bottom margin), 25 to 0x20 (top padding),
     * 72 to 0x4 (logo visibility), 155 to 0x1 (manual view), 157 to 0x40 (download enabled) and 34
     * to 0x80 (card visibility). Field 0 marks the whole model with 0x8. Any other id returns
     * false.
     */
    private boolean onChangeViewModel(NewOwnersManualViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 155) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 157) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags under the lock means a change that arrives during this
            // pass sets fresh bits and causes another rebind instead of being lost.
            mDirtyFlags = 0;
        }
        NewOwnersManualViewModel viewModel = mViewModel;
        ObservableInt visibility = null;
        int colorFromResource = 0;
        String bmwText = null;
        String bmwIText = null;
        String bmwMText = null;
        int bmwVisibility = 0;
        int bmwIVisibility = 0;
        int bmwMVisibility = 0;
        boolean downloadEnabled = false;
        int topPadding = 0;
        int bottomMargin = 0;
        int visibilityGetInt = 0;
        int cardVisibility = 0;
        VinViewModel vinViewModel = null;

        // 0x1fd is the union of the bits tested by the masks in this block, so all reads are
        // skipped when none of them is set.
        if ((dirtyFlags & 0x1fdL) != 0) {

            // 0x108 (full refresh or new view model) reads again the three demo button labels,
            // their visibilities and the splash flag. With a null model the visibilities stay 0,
            // which is View.VISIBLE, and the labels stay null.
            if ((dirtyFlags & 0x108L) != 0) {
                    boolean backgroundTransparent = false;
                    if (viewModel != null) {
                        bmwIVisibility = viewModel.getBmwiDemoVisibility();
                        bmwMVisibility = viewModel.getBmwmDemoVisibility();
                        bmwVisibility = viewModel.getBmwDemoVisibility();
                        bmwMText = viewModel.getBmwmDemoVinLabel();
                        bmwText = viewModel.getBmwDemoVinLabel();
                        bmwIText = viewModel.getBmwiDemoVinLabel();
                        backgroundTransparent = viewModel.isSplashLayout();
                    }
                if((dirtyFlags & 0x108L) != 0) {
                    if(backgroundTransparent) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                    // A splash layout gets a transparent background; any other layout gets the
                    // app's background color, which is turned into a drawable when applied.
                    colorFromResource = backgroundTransparent ? getColorFromResource(scrollView, android.R.color.transparent) : getColorFromResource(scrollView, R.color.background);
            }

                // For example, property 24 sets 0x10. 0x10 & 0x118 is nonzero, so the bottom
                // margin is read again, while 0x10 & 0x128 is zero, so the top padding on the view
                // keeps its earlier value.
                bottomMargin = ((dirtyFlags & 0x118L) != 0) ? (viewModel != null ? viewModel.getBottomPadding() : 0): 0;

            if ((dirtyFlags & 0x109L) != 0) {
                        vinViewModel = viewModel != null ? viewModel.getManualView() : null;
                        // Registering slot 0 again moves observation to the current manual view,
                        // so its changes set 0x1 and reach mContent.
                        updateRegistration(0, vinViewModel);
            }

                downloadEnabled = ((dirtyFlags & 0x148L) != 0) ? (viewModel != null ? viewModel.isDownloadVisible() : false): false;

            if ((dirtyFlags & 0x10cL) != 0) {
                        visibility = viewModel != null ? viewModel.visibility : null;
                        // Slot 2 follows the current visibility ObservableInt; its changes set 0x4
                        // and refresh only the logo visibility. A missing model or field gives 0,
                        // which is View.VISIBLE.
                        updateRegistration(2, visibility);

                        visibilityGetInt = visibility != null ? visibility.get() : 0;
            }
                topPadding = ((dirtyFlags & 0x128L) != 0) ? (viewModel != null ? viewModel.getTopPadding(): 0): 0;

                // A null model leaves the card at 0, which is visible, and the download button
                // disabled.
                cardVisibility = ((dirtyFlags & 0x188L) != 0) ? (viewModel != null ? viewModel.getHiddenVisibility() : 0): 0;
        }
        if ((dirtyFlags & 0x118L) != 0) {
            ViewBindingAdapters.setBottomMargin(this.scrollView, bottomMargin);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            // The background and all three demo buttons are refreshed together under 0x108. Each
            // ImageTextBinding gets its text through setText and is shown or hidden through its
            // root view.
            ViewBindingAdapter.setBackground(this.scrollView, Converters.convertColorToDrawable(colorFromResource));
            this.bmwVehicle.getRoot().setVisibility(bmwVisibility);
            this.bmwVehicle.setText(bmwText);
            this.bmwiVehicle.getRoot().setVisibility(bmwIVisibility);
            this.bmwiVehicle.setText(bmwIText);
            this.bmwmVehicle.getRoot().setVisibility(bmwMVisibility);
            this.bmwmVehicle.setText(bmwMText);
        }
        if ((dirtyFlags & 0x128L) != 0) {
            ViewBindingAdapter.setPaddingTop(this.contentLayout, topPadding);
        }
        // Runs only on a full refresh. It sets the listeners, the description formatted with the
        // brand name, and the fixed icons, none of which depend on the model.
        if ((dirtyFlags & 0x100L) != 0) {
            this.logoImage.setOnClickListener(this.onBmwClick);
            TextViewBindingAdapter.setText(this.descriptionText, this.descriptionText.getResources().getString(R.string.vindialog_box_description, BrandStrings.brandName(getRoot().getContext())));
            this.downloadButton.setOnClickListener(this.onDownloadClick);
            this.bmwVehicle.getRoot().setOnClickListener(this.onBmwVehicleClick);
            this.bmwVehicle.setIcon(getDrawableFromResource(getRoot(), R.drawable.ic_logo_vin_bmw_light));
            this.bmwiVehicle.getRoot().setOnClickListener(this.onBmwiClick);
            this.bmwiVehicle.setIcon(getDrawableFromResource(getRoot(), R.drawable.ic_logo_vin_bmw_i_light));
            this.bmwmVehicle.getRoot().setOnClickListener(this.onBmwMClick);
            this.bmwmVehicle.setIcon(getDrawableFromResource(getRoot(), R.drawable.ic_logo_vin_bmw_m_light));
        }
        if ((dirtyFlags & 0x10cL) != 0) {
            this.logoImage.setVisibility(visibilityGetInt);
        }
        if ((dirtyFlags & 0x148L) != 0) {
            // The value from isDownloadVisible drives setEnabled here, not the button's
            // visibility.
            this.downloadButton.setEnabled(downloadEnabled);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            this.cardView.setVisibility(cardVisibility);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            // mContent receives the manual view, or null when the model is null.
            this.mContent.setOwnersManualViewModel(vinViewModel);
        }
        // The children run after this binding has pushed their inputs, so they bind the values set
        // above in the same pass.
        executeBindingsOn(mContent);
        executeBindingsOn(bmwVehicle);
        executeBindingsOn(bmwiVehicle);
        executeBindingsOn(bmwmVehicle);
    }

    @Override
    public final void onViewClicked(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // Each case reads mViewModel at click time and does nothing while it is null, so
                // clicks made before setViewModel are ignored.
                NewOwnersManualViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openImprint();
                }
                break;
            }
            case 3: {
                NewOwnersManualViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.downloadBmwDemo();
                }
                break;
            }
            case 4: {
                NewOwnersManualViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.downloadBmwiDemo();
                }
                break;
            }
            case 5: {
                NewOwnersManualViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.downloadBmwmDemo();
                }
                break;
            }
            case 2: {
                NewOwnersManualViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onDownloadClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
