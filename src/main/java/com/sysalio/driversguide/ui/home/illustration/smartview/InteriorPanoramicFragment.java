/*
 * Hosts the interior panorama. onCreate builds an InteriorPanoramaPresenter around a touch
 * handler, optionally starting from an initial entry and index, and wires hotspot clicks and
 * presses back to the SmartViewModel. The first layout pass with a non-zero container gives the
 * presenter its size and orientation and sets up the touch handler. It then loads the panoramic
 * entry from ManualStore into both the presenter and the model. Touches forwarded by the activity
 * go to the touch handler, lifecycle callbacks pause, resume and finish it, and gyroscope toggles
 * from the model resume or release the presenter. The model, initial entry and index must be set
 * before onCreate, because the presenter is built there.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.IllustrationBinding2;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.model.data.PictureSearchEntry;
import com.sysalio.driversguide.model.data.PictureSearchHotspot;

import f.b.t;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import timber.log.Timber;

public class InteriorPanoramicFragment extends Fragment
		implements Smartview360Activity.TouchEventHandler, SmartViewModel.GyroscopeListener {

	ManualStore viewModel;
	private InteriorPanoramaPresenter panoramicController;
	/**
	 * -1 means no index was given. It is passed to the presenter only together with a non-null
	 * initialEntry.
	 */
	private int initialIndex = -1;
	private t panoramaTouchHandler;
	private Disposable        subscription;
	private SmartViewModel    model;
	private IllustrationBinding2 binding;
	private f.b.q0.e_2 initialEntry;

	@Override
	public void onDestroy() {
        panoramaTouchHandler.G();
        super.onDestroy();
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the entry load started in onViewCreated, so its callback does not touch the
		// presenter or model after the view is gone.
		if (subscription != null && !subscription.isDisposed()) {
			subscription.dispose();
		}
	}


	@Override
	public void onPause() {
        panoramaTouchHandler.H();
        super.onPause();
	}

	@Override
	public void onResume() {
        super.onResume();
        panoramaTouchHandler.I();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = requireContext();
		DriversGuideApplication.appComponentOf(context).injectSmartViewHolder(this);
		panoramaTouchHandler = new t(requireContext());

		// The gyroscope preference is read once here; later changes arrive through
		// onPanoramaActiveChanged.
		boolean gyroscopeEnabled = model != null && model.isGyroscopeEnabled();
		if (initialEntry != null) {
			panoramicController = new InteriorPanoramaPresenter(context, panoramaTouchHandler, gyroscopeEnabled, initialEntry, initialIndex);
		} else {
			panoramicController = new InteriorPanoramaPresenter(context, panoramaTouchHandler, gyroscopeEnabled);
		}

		if (model != null) {
			// The presenter receives hotspot selections from the list, which SmartViewModel
			// forwards only in interior mode.
			model.setHotspotListener(panoramicController);
		}

		// Clicks open the hotspot's target through the model, and presses update the model's
		// hotspot list. Both callbacks assume the model was set.
		panoramicController.setHotspotListener(new InteriorPanoramaPresenter.HotspotListener() {
			@Override
			public void onHotspotClicked(PictureSearchHotspot hotspot) {
				model.openHotspot(hotspot);
			}

			@Override
			public void onHotspotPressed(boolean active, PictureSearchHotspot hotspot) {
				model.updateHotspot(active, hotspot);
			}
		});
	}
	
	public void setInitialIndex(int index) {
		this.initialIndex = index;
	}

	/**
	 * Only enabled == true has an effect; false neither resumes nor releases.
	 */
	public void resumePanorama(boolean enabled) {
		if (panoramicController != null && enabled) {
			panoramicController.resumePanorama();
		}
	}

	/**
	 * Both getters delegate to the presenter, so they are only valid after onCreate.
	 */
	public f.b.q0.e_2 getCurrentEntry() {
		return panoramicController.getCurrentPoint();
	}

	public int getCurrentIndex() {
		return panoramicController.getCurrentAngle();
	}

	public static InteriorPanoramicFragment newInstance(SmartViewModel viewModel) {
		InteriorPanoramicFragment fragment = new InteriorPanoramicFragment();
		Bundle arguments = new Bundle();
		fragment.setArguments(arguments);
		fragment.setModel(viewModel);
		return fragment;
	}
	
	/**
	 * The entry and index are stored before onCreate, which hands them to the presenter's
	 * constructor.
	 */
	public static InteriorPanoramicFragment newInstanceWithEntry(SmartViewModel viewModel, f.b.q0.e_2 entry, int index) {
		InteriorPanoramicFragment fragment = newInstance(viewModel);
		fragment.setInitialEntry(entry);
		fragment.setInitialIndex(index);
		return fragment;
	}

	public void setModel(SmartViewModel model) {
        this.model = model;
	}

	public void setInitialEntry(f.b.q0.e_2 entry) {
		this.initialEntry = entry;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_interior_panoramic_view, container, false);
		// This layout binds the presenter, not the SmartViewModel.
		binding.setSmartViewModel(panoramicController);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ViewGroup container = binding.container;
		container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Layout passes with a zero size are ignored and the listener stays registered.
				// The first pass with real dimensions does the setup and then removes the
				// listener, so the setup runs once.
				if (container.getMeasuredHeight() > 0 && container.getMeasuredWidth() > 0) {
					applyLayout(container);
					// The listener passed into Single.just is never used; flatMap only defers to
					// panoramicViewEntries. The resulting entry goes to the presenter and, when
					// present, the model.
					subscription = Single.just(this).flatMap(
							(Function<ViewTreeObserver.OnGlobalLayoutListener, SingleSource<PictureSearchEntry>>) input -> {
				        return viewModel.panoramicViewEntries();
			        }).subscribe(entry -> {
				        panoramicController.setEntry(entry);
				        if (model != null) {
					        model.setInteriorEntry(entry);
				        }
			        }, error -> Timber.e(error, "Failed to find picture search entry"));
					container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });
	}

	@SuppressLint("ClickableViewAccessibility")
	private void applyLayout(ViewGroup container) {
		if (panoramicController != null) {
			// The presenter is put into compact mode when the device is in landscape.
			panoramicController.setCompact(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		}

		panoramicController.setWidth(container.getMeasuredWidth());
		panoramicController.setHeight(container.getMeasuredHeight());
		// The touch handler is set up only after the presenter has its measured width and height.
		panoramaTouchHandler.a(container);

		panoramaTouchHandler.F();
		panoramaTouchHandler.i(false);
		panoramaTouchHandler.c(false);
		panoramaTouchHandler.k(true);
	}

	@Override
	public boolean dispatchTouch(MotionEvent event) {
		// Returns true while no handler exists, otherwise whatever the handler returns for the
		// event.
		return panoramaTouchHandler == null || panoramaTouchHandler.b(event);
	}

	@Override
	public void onPanoramaActiveChanged(boolean active) {
		// Turning the gyroscope on resumes the panorama, and turning it off releases the
		// presenter.
		if (panoramicController != null) {
			if (active) {
				panoramicController.resumePanorama();
			} else {
				panoramicController.release();
			}
		}
	}
}
