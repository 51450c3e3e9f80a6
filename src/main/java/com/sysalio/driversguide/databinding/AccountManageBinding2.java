/*
 * Binds an AccountViewModel's four observable fields to the account card. Progress visibility
 * drives the card's visibility, and email, first name and last name fill three text views. Setting
 * the view model, or a change in any observed field, ORs a bit into mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the lock and refreshes only the
 * views whose masks match. Each observable is registered under a fixed local slot (0 email, 1 last
 * name, 2 visibility, 3 first name, 4 the view model), so onFieldChange can map a change back to
 * its bit.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.account.manage.AccountViewModel;

public class AccountManageBinding2 extends AccountManageBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mboundView0;

    static {
        // Views referenced only by id get fixed slots 5 through 12 in the array filled by
        // mapBindings. Slots 0 to 4 hold the root and the tagged views, which is why the array
        // size passed below is 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.account_first_name_wrapper, 5);
        sViewsWithIds.put(R.id.textView7, 6);
        sViewsWithIds.put(R.id.account_last_name_wrapper, 7);
        sViewsWithIds.put(R.id.textView8, 8);
        sViewsWithIds.put(R.id.account_email_wrapper, 9);
        sViewsWithIds.put(R.id.textView10, 10);
        sViewsWithIds.put(R.id.divider, 11);
        sViewsWithIds.put(R.id.accountSignOut, 12);
    }
    /**
     * Starts at -1L, so every bit is set until the constructor's invalidateAll replaces it with
     * 0x20L. Bit 0x20 stands for a full rebind and is part of every mask in executeBindings.
     */
    private long mDirtyFlags = -1L;

    public AccountManageBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private AccountManageBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of local observable slots, 0 to 4, that updateRegistration uses
        // below.
        super(bindingComponent, root, 5
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[7]
                , (CardView) bindings[4]
                , (TextView) bindings[12]
                , (View) bindings[11]
                , (TextView) bindings[10]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[6]
                , (TextView) bindings[8]
                , (TextView) bindings[2]
                );
        // The bound views carry layout tags that are used only to find them during mapping, so the
        // tags are cleared once the views are stored.
        this.cardView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleView.setTag(null);
        this.detailView.setTag(null);
        this.actionView.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views are filled even before any view model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed. 0x20 alone matches every mask (0x3f,
                // 0x31, 0x38, 0x34, 0x32), so the next executeBindings refreshes all four views.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked, because it holds no contained bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 153 is accepted. Any other id returns false, so the caller knows the
        // value was not applied here.
        if (153 == variableId) {
            setAccount((AccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAccount(AccountViewModel Account) {
        // Slot 4 now observes the new view model in place of whatever it observed before, so
        // property changes reach onViewModelChanged.
        updateRegistration(4, Account);
        this.mAccount = Account;
        synchronized(this) {
            // Bit 0x10 is in all four masks, so a new view model re-reads and re-registers every
            // field. For example, after setAccount(null), all three texts are set to null and the
            // visibility to 0.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateRegistration. An unknown slot returns
        // false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onEmailChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onSubtitleChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onVisibilityChanged((ObservableField<Integer>) object, fieldId);
            case 3 :
                return onHeadlineChanged((ObservableField<String>) object, fieldId);
            case 4 :
                return onViewModelChanged((AccountViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * An ObservableField reports its own change with field id 0, so only that id sets the email
     * bit 0x1. The same pattern holds for the three handlers that follow.
     */
    private boolean onEmailChanged(ObservableField<String> Email, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSubtitleChanged(ObservableField<String> Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onVisibilityChanged(ObservableField<Integer> Visibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onHeadlineChanged(ObservableField<String> Headline, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 0 means the whole view model changed and sets 0x10. Ids 57, 82, 41 and 91 set 0x8, 0x2,
     * 0x1 and 0x4, the same bits used by the first-name, last-name, email and visibility
     * observables. Any other id is ignored.
     */
    private boolean onViewModelChanged(AccountViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 57) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 82) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 91) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step. Changes that arrive during the bind
        // then set fresh bits and lead to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String accountEmailauthorproeprty = null;
        // mAccount is read once, so a setAccount made during the pass cannot swap the model
        // halfway through.
        AccountViewModel account = mAccount;
        ObservableField<String> accountEmail = null;
        String accountEmail$authorproeprty = null;
        String localAuthorproeprty = null;
        ObservableField<Integer> accountVisibility = null;
        ObservableField<String> accountFirstName = null;
        int accountVisibility$authorproeprty = 0;
        String accountFirstName$authorproeprty = null;
        String viewModelEmailauthorproeprty = null;
        ObservableField<String> accountLastName = null;
        Integer dataBindingUtilSafeUnboxaccountVisibilit = null;
        String accountLastName$authorproeprty = null;

        // 0x3f covers all six bits; if none of them is set, nothing is read.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is email 0x1, view model 0x10 and full bind 0x20. A change to last name alone
            // (0x2) skips this block.
            if ((dirtyFlags & 0x31L) != 0) {

                    // read account.email
                    accountEmail = account != null ? account.getEmail() : null;
                    // Registering again on each pass keeps slot 0 on the ObservableField the
                    // current model returns, or releases it when that field is null.
                    updateRegistration(0, accountEmail);
                    // read account.email.get()
                    accountEmail$authorproeprty = accountEmail != null ? accountEmail.get() : null;

                    localAuthorproeprty = (accountEmail$authorproeprty);
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    // read account.firstName
                    accountFirstName = account != null ? account.getFirstName() : null;
                    updateRegistration(3, accountFirstName);
                    // read account.firstName.get()
                    accountFirstName$authorproeprty = accountFirstName != null ? accountFirstName.get() : null;

                    // The first-name value goes into viewModelEmailauthorproeprty, which
                    // detailView shows.
                    viewModelEmailauthorproeprty = (accountFirstName$authorproeprty);
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    // read account.progressVisibility
                    accountVisibility = account != null ? account.getProgressVisibility() : null;
                    updateRegistration(2, accountVisibility);
                    // read account.progressVisibility.get()
                    dataBindingUtilSafeUnboxaccountVisibilit = accountVisibility != null ? accountVisibility.get() : null;
                    // read ViewDataBinding.safeUnbox(account.progressVisibility.get())
                    accountVisibility$authorproeprty = ViewDataBinding.safeUnbox(dataBindingUtilSafeUnboxaccountVisibilit);
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    // read account.lastName
                    accountLastName = account != null ? account.getLastName() : null;
                    updateRegistration(1, accountLastName);
                    // read account.lastName.get()
                    accountLastName$authorproeprty = accountLastName != null ? accountLastName.get() : null;

                    accountEmailauthorproeprty = (accountLastName$authorproeprty);
            }
        }
        // Each view update uses the same mask as its read, so a view is touched only when its
        // value was just recomputed. For example, dirty flags of 0x4 set only the card's
        // visibility.
        if ((dirtyFlags & 0x34L) != 0) {
            this.cardView.setVisibility(accountVisibility$authorproeprty);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // subtitleView shows the email value read under mask 0x31.
            TextViewBindingAdapter.setText(this.subtitleView, localAuthorproeprty);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.detailView, viewModelEmailauthorproeprty);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // actionView shows the last-name value read under mask 0x32.
            TextViewBindingAdapter.setText(this.actionView, accountEmailauthorproeprty);
        }
    }
}
