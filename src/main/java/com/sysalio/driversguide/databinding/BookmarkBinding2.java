/*
 * Binds a bookmark screen to a BookmarkViewModel and a SearchViewModel. The screen has a list, an
 * empty-text label and two included layouts. Setters and observed property changes mark bits in
 * dirtyFlags, and a rebind is then requested. executeBindings later takes and clears those bits
 * under a lock, calls only the model getters whose bits are set, and pushes the results into the
 * RecyclerView, the TextView and the included bindings. Bit 0x80 is part of every mask, so
 * invalidateAll refreshes every view, and the included bindings are invalidated, executed and
 * given the lifecycle owner along with this one.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.home.bookmark.BookmarkAdapter;
import com.sysalio.driversguide.ui.home.bookmark.BookmarkViewModel;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.util.RecyclerViewBindingAdapters;

public class BookmarkBinding2 extends BaseBookmarkBinding {

    /**
     * Describes the two layouts included in the root view (binding slot 0). mapBindings places
     * them at slots 3 and 4 of a five-slot bindings array.
     */
    @Nullable
    private static final IncludedLayouts includedLayouts;

    /**
     * No view here is mapped by id alone, so mapBindings receives null.
     */
    @Nullable
    private static final SparseIntArray sparseIndices;


    @NonNull
    private final ConstraintLayout mboundView0;

    @NonNull
    private final AbstractSettingsItemBinding fabScrimBinding;

    @NonNull
    private final SearchFabBinding mboundView4;

    @NonNull
    private final RecyclerView recyclerView;

    @NonNull
    private final TextView viewEmptyBookMarkText;

    /**
     * Pending-update bits: 0x1 is the bookmark model, 0x2 the detail model, 0x4 to 0x40 single
     * bookmark properties, and 0x80 a full refresh. The field starts with every bit set, and the
     * constructor replaces that with 0x80 through invalidateAll.
     */
    private long dirtyFlags = -1L;

    static {
        includedLayouts = new IncludedLayouts(5);
        includedLayouts.setIncludes(0, new String[] { "view_fab_scrim", "view_search_fab" }, new int[] { 3, 4 }, new int[] { R.layout.view_fab_scrim, R.layout.view_search_fab });


        sparseIndices = null;
    }

    public BookmarkBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a five-element array, which the private
        // constructor unpacks by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, sparseIndices));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step. A change that arrives while the views are
        // being updated then sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The model fields are read once into locals so that the whole pass works on the same
        // instances, even if a setter runs meanwhile.
        BookmarkViewModel bookmarkModel = mBookmarkModel;
        SearchViewModel detail = mDetail;

        // These are the values used when the model is null: visibility 0 is View.VISIBLE, and the
        // list objects stay null. A null model therefore leaves both the list and the empty text
        // visible, and passes null to the RecyclerViewBindingAdapters calls.
        int bookmarkModelEmptyTextVisible = 0;
        androidx.recyclerview.widget.DividerItemDecoration bookmarkModelDivider = null;
        int bookmarkModelListVisible = 0;
        BookmarkAdapter bookmarkModelAdapter = null;
        RecyclerView.LayoutManager bookmarkModelLayoutManager = null;

        // 0xfd is every bit except 0x2, so any change tied to the bookmark model enters this
        // block. Each inner mask pairs one property bit with 0x1 (model replaced) and 0x80 (full
        // refresh). For example, a notice for property 83 sets only 0x20, which matches 0xa1
        // alone, so only getLayoutManager is read and applied.
        if ((dirtyFlags & 0xfdL) != 0) {



                if (((dirtyFlags & 0x91L) != 0)) {

                        if (bookmarkModel != null) {
                            // read bookmarkModel.getAdapter()
                            bookmarkModelAdapter = bookmarkModel.getAdapter();
                        }
                }
                if (((dirtyFlags & 0xc1L) != 0)) {

                        if (bookmarkModel != null) {
                            // read bookmarkModel.getEmptyTextVisibility()
                            bookmarkModelEmptyTextVisible = bookmarkModel.getEmptyVisibility();
                        }
                }
                if (((dirtyFlags & 0x89L) != 0)) {

                        if (bookmarkModel != null) {
                            // read bookmarkModel.getListVisibility()
                            bookmarkModelListVisible = bookmarkModel.getListVisibility();
                        }
                }
                if (((dirtyFlags & 0xa1L) != 0)) {

                        if (bookmarkModel != null) {
                            // read bookmarkModel.getLayoutManager()
                            bookmarkModelLayoutManager = bookmarkModel.getLayoutManager();
                        }
                }
                if (((dirtyFlags & 0x85L) != 0)) {

                        if (bookmarkModel != null) {
                            // read bookmarkModel.getDivider()
                            bookmarkModelDivider = bookmarkModel.getDividerDecoration();
                        }
                }
        }
        // Bit 0x2 (detail replaced or changed) or a full refresh hands the SearchViewModel to both
        // included bindings. This only sets their variable; their views update when they execute
        // at the end of this pass.
        if ((dirtyFlags & 0x82L) != 0) {

            this.fabScrimBinding.setViewModel(detail);
            this.mboundView4.setViewModel(detail);
        }
        // Each apply step reuses the mask of the matching read above, so a view is touched only
        // when the value it shows may have changed.
        if ((dirtyFlags & 0x85L) != 0) {

            RecyclerViewBindingAdapters.addItemDecoration(this.recyclerView, bookmarkModelDivider);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            this.recyclerView.setVisibility(bookmarkModelListVisible);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            RecyclerViewBindingAdapters.setAdapter(this.recyclerView, bookmarkModelAdapter);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            RecyclerViewBindingAdapters.setLayoutManager(this.recyclerView, bookmarkModelLayoutManager);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.viewEmptyBookMarkText.setVisibility(bookmarkModelEmptyTextVisible);
        }
        // The included bindings run after they have received the current view model, so they bind
        // it in this same pass.
        executeBindingsOn(fabScrimBinding);
        executeBindingsOn(mboundView4);
    }

    @Override
    public void setBookmark(@Nullable BookmarkViewModel BookmarkModel) {
        // Registers the new model in local slot 0 and drops any previous one. Its property changes
        // then arrive in onFieldChange as localFieldId 0.
        updateRegistration(0, BookmarkModel);
        this.mBookmarkModel = BookmarkModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding under variable id 153, the id setVariable routes to
        // this setter, and then schedules executeBindings.
        notifyPropertyChanged(153);
        super.requestRebind();
    }
    @Override
    public void setDetail(@Nullable SearchViewModel Detail) {
        updateRegistration(1, Detail);
        this.mDetail = Detail;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Bindings are pending if this binding has dirty bits or either included binding has
        // pending work of its own.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (fabScrimBinding.hasPendingBindings()) {
            return true;
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR, because 0x80 alone is in every mask
                // used by executeBindings, so any other bits would be redundant.
                dirtyFlags = 0x80L;
        }
        fabScrimBinding.invalidateAll();
        mboundView4.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 for the bookmark model and 1
        // for the detail model. Returning true makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeBookmarkModel((BookmarkViewModel) object, fieldId);
            case 1 :
                return onChangeDetail((SearchViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 sets 0x1, the same bit as replacing the model, so all five bookmark values are
     * re-read. Each other listed property id sets one bit that matches a single read-and-apply
     * step in executeBindings. Unlisted ids return false and cause no rebind.
     */
    private boolean onChangeBookmarkModel(BookmarkViewModel BookmarkModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 78) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 90) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 42) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only fieldId 0 sets 0x2; other ids return false, since the SearchViewModel itself is just
     * handed on to the included bindings.
     */
    private boolean onChangeDetail(SearchViewModel Detail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        fabScrimBinding.setLifecycleOwner(lifecycleOwner);
        mboundView4.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (153 == variableId) {
            setBookmark((BookmarkViewModel) variable);
        }
        else if (49 == variableId) {
            setDetail((SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private BookmarkBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view, Object[] bindings) {
        // Two observable slots: 0 for the bookmark model and 1 for the detail model.
        super(bindingComponent, view, 2
            );
        // Slot layout from mapBindings: 0 is the root, 1 the list, 2 the empty text, and 3 and 4
        // the included bindings.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, leaving the view's tag free.
        this.mboundView0.setTag(null);
        this.fabScrimBinding = (AbstractSettingsItemBinding) bindings[3];
        // Makes the included binding a child of this one, so a rebind it requests is forwarded to
        // this binding.
        setContainedBinding(this.fabScrimBinding);
        this.mboundView4 = (SearchFabBinding) bindings[4];
        setContainedBinding(this.mboundView4);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.viewEmptyBookMarkText = (TextView) bindings[2];
        this.viewEmptyBookMarkText.setTag(null);
        setRootTag(view);
        // Starts with a full refresh so that the first pass binds every view.
        invalidateAll();
    }

}
