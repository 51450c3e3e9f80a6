/*
 * Holds the bindable state of the home vehicle card: visibility, title, hero image request, its
 * scale type and the brand logo, all derived from the current Manual and brand. It also opens the
 * account, imprint and policy-acceptance activities and pushes the garage through the navigator.
 * setManual and BitmapCache callbacks call notifyPropertyChanged, so the bound views read the
 * getters again.
 */
package com.sysalio.driversguide.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.sysalio.driversguide.FragmentNavigator;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.model.data.Brand;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.ui.account.manage.AccountManagementActivity;
import com.sysalio.driversguide.ui.account.policy.PolicyAcceptanceActivity;
import com.sysalio.driversguide.ui.garage.GarageFragment;
import com.sysalio.driversguide.ui.home.imprint.ImprintActivity;
import com.sysalio.driversguide.util.BitmapCache;
import com.sysalio.driversguide.util.CacheUpdateListener;
import com.sysalio.driversguide.util.Country;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import androidx.core.content.ContextCompat;

public class HomeViewModel extends BaseObservable implements CacheUpdateListener {
    private final Context context;
    private Brand brand;
    private Manual manual;
    private FragmentNavigator navigator;

    public HomeViewModel(Context context, Brand brand, FragmentNavigator navigator) {
        this.context = context;
        this.brand = brand;

        setNavigator(navigator);

        // Registers with the shared cache, which then calls onBitmapsChanged.
        BitmapCache.INSTANCE.addListener(this);
    }

    @Bindable
    public int getVisibility() {
        return Country.isChina() ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public ImageView.ScaleType getScaleType() {
        // A manual with a validity file is shown whole; any other manual is cropped, here and in
        // getImage.
        if (manual == null) {
            return ImageView.ScaleType.CENTER_CROP;
        }
        return manual.hasValidityFile(context) ? ImageView.ScaleType.CENTER_INSIDE :
                ImageView.ScaleType.CENTER_CROP;
    }

    @Bindable
    public String getTitle() {
        if (manual == null) {
            return "";
        }
        return manual.getDescriptionText();
    }

    public Manual getManual() {
        return manual;
    }

    @Bindable
    public Drawable getBrandLogo() {
        if (brand != null && context != null) {
            return ContextCompat.getDrawable(context, Brand.getMainLogoRes(brand));
        }
        return null;
    }

    /**
     * Without a manual this returns a placeholder request. Otherwise it loads the car image and
     * adds the hero crop unless the manual has a validity file.
     */
    @Bindable
    public RequestCreator getImage() {
        if (manual == null) {
            return Picasso.get().load(R.drawable.placeholder_gray);
        }
        RequestCreator image = manual.loadCarImage(context);

        if (!manual.hasValidityFile(context)) {
            image.transform(new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                    return cropHeroImage(source);
                }

                @Override
                public String key() {
                    // Picasso adds this key to its cache key, so cropped and uncropped results are
                    // cached apart.
                    return "VehicleImageTransformation";
                }
            });
        }
        return image;
    }

    public void openAccountManagement() {
        context.startActivity(AccountManagementActivity.Companion.createIntent(context));
    }

    public void openGarage() {
        if (context != null) {
            navigator.addFragment(GarageFragment.newInstance(navigator));
        }
    }

    public void openImprint() {
        context.startActivity(ImprintActivity.createIntent(context));
    }

    void openPolicyAcceptance() {
        context.startActivity(PolicyAcceptanceActivity.Companion.createIntent(context));
    }

    void setNavigator(FragmentNavigator navigator) {
        this.navigator = navigator;
    }

    /**
     * Reads a dimension resource as a raw float, resolving references, for factors that are not
     * pixel sizes.
     */
    private float getFloatResource(int resource) {
        TypedValue outValue = new TypedValue();
        context.getResources().getValue(resource, outValue, true);
        return outValue.getFloat();
    }

    /**
     * Example: a 1000x800 source with zoom 2, offset 20 and horizontal factor 2 gives width 500,
     * height 400-40=360, x=500-250=250 and y=400-180-20=200. Note that source.getWidth()/2 is
     * integer division.
     */
    private Bitmap cropHeroImage(final Bitmap source) {
        Resources resources = context.getResources();
        int topBottomOffset = resources.getDimensionPixelSize(R.dimen.fragment_home_hero_image_translation_vertical);
        float zoomFactor = getFloatResource(R.dimen.fragment_home_hero_image_zoom_factor);
        float horizontalOffsetFactor = getFloatResource(R.dimen.fragment_home_hero_horizontal_offset_factor);
        final int width = (int) (source.getWidth() / zoomFactor);
        final int height = (int) (source.getHeight() / zoomFactor) - topBottomOffset * 2;

        final int x = (int) (source.getWidth() / 2 - width / horizontalOffsetFactor);
        final int y = (int) (source.getHeight() / 2 - height / 2) - topBottomOffset;

        Bitmap result = Bitmap.createBitmap(source, x, y, width, height);
        // createBitmap may hand back the source itself. Otherwise Picasso's Transformation
        // contract expects the source to be recycled.
        if (result != source) {
            source.recycle();
        }
        return result;

    }

    @Override
    public void onBitmapsChanged() {
        // Signals a single bindable property by its binding id.
        notifyPropertyChanged(144);
    }

    public void setManual(Manual manual) {
        this.manual = manual;
        // The brand follows the manual, replacing the one given to the constructor.
        brand = manual.getBrand();
        notifyPropertyChanged(144);
        notifyPropertyChanged(31);
        notifyPropertyChanged(35);
        notifyPropertyChanged(140);
    }
}
