/*
 * Binds a disclaimer screen (a title, several text views and two clickable captions) to one
 * DisclaimerViewModel. Setting the model, or a change to one of its bindable properties, sets a
 * bit in mDirtyFlags and requests a rebind. executeBindings takes and clears the bits, then
 * updates only the views whose mask matches. Texts built from BrandStrings and string resources,
 * and the two click listeners, are applied only on a full refresh (bit 0x40). Clicks on the two
 * captions reach onViewClicked with source ids 1 and 2.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.listeners.IndexedClickListener;
import com.sysalio.driversguide.ui.loading.DisclaimerViewModel;
import com.sysalio.driversguide.util.BrandStrings;

public class DisclaimerBinding extends DisclaimerBindingBase implements IndexedClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // bit flags of the bindings that still have to be executed
    private long mDirtyFlags = -1L;
    /**
     * The root and the text views at slots 0 and 2 to 7 are held here; slot 1 is the parent's
     * titleView.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    /**
     * Listener for mboundView5; it reaches onViewClicked with source id 2, which opens the contact
     * link.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * Listener for mboundView3; it reaches onViewClicked with source id 1, which opens the privacy
     * policy.
     */
    @Nullable
    private final View.OnClickListener mCallback1;

    /**
     * mapBindings splits the layout into eight slots, which the private constructor casts into
     * titleView and the local view fields.
     */
    public DisclaimerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DisclaimerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A single local field: the view model, registered under id 0.
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            );
        this.titleView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new IndexedClickListener(this, 2);
        mCallback1 = new IndexedClickListener(this, 1);
        // Starts with a full refresh so the first pass applies the static texts and listeners as
        // well as the model values.
        invalidateAll();
    }

    /**
     * 0x40 is the full-refresh bit and appears in every mask below, so setting it alone reapplies
     * all texts, visibilities and listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * There are no child bindings here, so pending work depends only on this binding's own flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only one variable id is accepted; any other id changes nothing and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (153 == variableId) {
            setViewModel((DisclaimerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers the new model as local field 0 and sets 0x1. Bit 0x1 is in every value mask (0x43,
     * 0x45, 0x49, 0x51, 0x61), so a new model refreshes every model-driven view but leaves the
     * 0x40-only static texts alone.
     */
    @Override
    public void setViewModel(@Nullable DisclaimerViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((DisclaimerViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Each known property id gets its own bit: termsText 0x2, supportedCar 0x4, ftcVisibility 0x8,
     * contactVisibility 0x10, status 0x20; id 0 sets 0x1. Example: a contactVisibility change sets
     * 0x10; 0x10 & 0x51 is non-zero and every other mask gives zero, so only mboundView5's
     * visibility is updated.
     */
    private boolean onViewModelChanged(DisclaimerViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 37) {
            // viewModel.termsText
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 23) {
            // viewModel.supportedCar
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 58) {
            // viewModel.ftcVisibility
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 59) {
            // viewModel.contactVisibility
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 8) {
            // viewModel.status
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change made during this pass sets
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelFtcVisibility = 0;
        String viewModelStatus = null;
        int viewModelSupportedCar = 0;
        int viewModelContactVisibility = 0;
        DisclaimerViewModel viewModel = this.viewModel;
        String viewModelTermsText = null;

        // 0x7f covers all seven bits. With a null model the values stay null and 0, and 0 equals
        // View.VISIBLE, so the views become visible with empty text.
        if ((dirtyFlags & 0x7fL) != 0) {


                if ((dirtyFlags & 0x49L) != 0) {
                        // read viewModel.ftcVisibility
                        if (viewModel != null) {
                            viewModelFtcVisibility = viewModel.getFtcVisibility();
                        }
                }
                if ((dirtyFlags & 0x61L) != 0) {
                        // read viewModel.status
                        if (viewModel != null) {
                            // The status property is read through getHeadline, and the result is
                            // shown in mboundView6.
                            viewModelStatus = viewModel.getHeadline();
                        }
                }
                if ((dirtyFlags & 0x51L) != 0) {
                        // read viewModel.contactVisibility
                        if (viewModel != null) {
                            viewModelContactVisibility = viewModel.getContactVisibility();
                        }
                }
                if ((dirtyFlags & 0x45L) != 0) {
                        // read viewModel.supportedCar
                        if (viewModel != null) {
                            viewModelSupportedCar = viewModel.getSupportedCarVisibility();
                        }
                }
                if ((dirtyFlags & 0x43L) != 0) {
                        // read viewModel.termsText
                        if (viewModel != null) {
                            viewModelTermsText = viewModel.getTermsText();
                        }
                }
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // titleView shows the terms text whenever the model is replaced, termsText changes, or
            // a full refresh runs (mask 0x43).
            TextViewBindingAdapter.setText(this.titleView, viewModelTermsText);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // Texts that depend only on the context and resources. The FTC text formats the app
            // name into a string resource. The click listeners are attached here as well, once per
            // full refresh.
            TextViewBindingAdapter.setText(this.mboundView2, BrandStrings.disclaimerContent(getRoot().getContext()));
            this.mboundView3.setOnClickListener(mCallback1);
            TextViewBindingAdapter.setText(this.mboundView4, this.mboundView4.getResources().getString(R.string.start_disclaimer_FTC_content, BrandStrings.appName(getRoot().getContext())));
            this.mboundView5.setOnClickListener(mCallback2);
            TextViewBindingAdapter.setText(this.mboundView5, BrandStrings.ftcLinkCaption(getRoot().getContext()));
            TextViewBindingAdapter.setText(this.mboundView7, BrandStrings.supportedCarDisclaimer(getRoot().getContext()));
        }
        if ((dirtyFlags & 0x45L) != 0) {

            this.mboundView7.setVisibility(viewModelSupportedCar);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            this.mboundView4.setVisibility(viewModelFtcVisibility);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.mboundView5.setVisibility(viewModelContactVisibility);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView6, viewModelStatus);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onViewClicked(int sourceId , View callbackArg_0) {
        // sourceId picks the action: 1 for mboundView3 and 2 for mboundView5. Any other id does
        // nothing, and a click with no model set is ignored.
        switch (sourceId) {
            case 1: {
        // viewModel
        DisclaimerViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.openPrivacyPolicy();
        }
            break;
            }
            case 2: {
        // viewModel
        DisclaimerViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.openContactLink();
        }
            break;
            }
        }
    }
}
