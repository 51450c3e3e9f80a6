/*
 * Builds the app's main screen from a subclass-supplied layout and fragment. A banner's search,
 * settings and info buttons each start an activity whose class comes from a subclass factory
 * method. The banner image is decoded from the first home item's first section graphic. When the
 * loader finishes, the fragment in the container is told to refresh. The static field keeps a
 * reference to the most recently created instance.
 */
package com.torvatec.ba.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;

import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.ImageResize;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.components.Banner;
import com.torvatec.ba.common.fragments.BaseFragment;
import com.torvatec.ba.common.models.BAObject;

public abstract class BaseMainActivity extends BaseFragmentActivity{
	private BADataHelper helper;
	/**
	 * Assigned in onCreate after the content view is set, so it points at the latest created
	 * instance.
	 */
	public static BaseMainActivity bma;
	
	public BaseMainActivity() {
		// The shared helper instance is taken at construction; setBannerImage reads its homeItems
		// list.
		helper = BADataHelper.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(getLayoutId());
		bma = this;
		// Runs after setContentView because it looks up the banner view by getBannerId, which only
		// exists once the layout is inflated.
		setBannerImage();
		Banner banner = (Banner)findViewById(getBannerId());
		banner.searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The factory's returned instance serves only to supply a class; the Intent starts
				// a fresh instance of that class, passing a search title and the marker "search".
				Activity activity = createItemsActivity();
				Intent intent = new Intent(BaseMainActivity.this, activity.getClass());
				intent.putExtra("title", getString(R.string.search_headline));
				intent.putExtra("marker", "search");
				startActivity(intent);
			}
		});
		banner.configButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity activity = createSettingsActivity();
				
				Intent intent = new Intent(BaseMainActivity.this,
						activity.getClass());
				startActivity(intent);						
			}
		});
		banner.infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity activity = createLoaderActivity();
				Intent intent = new Intent(BaseMainActivity.this, activity.getClass());
				// The loader activity is opened with the boolean extra "info" set to true, unlike
				// the other two buttons.
				intent.putExtra("info", true);
				startActivity(intent);				
			}
		});
		
        // The fragment is added only on first creation; on recreation the FragmentManager restores
        // the existing fragment, and adding again would put a second one in the container.
        if (savedInstanceState == null) {
        	FragmentManager mFragmentManager = getSupportFragmentManager();
        	FragmentTransaction mFragmentTransaction = mFragmentManager
        			.beginTransaction();
        	
        	Fragment mFragment = createFragment();
        	mFragmentTransaction.add(getFragmentContainer(), mFragment);
        	mFragmentTransaction.commit();
        }
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// return to the root of the back stack
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
	
	@Override
	public void onLoadFinished(Loader<String[]> loader, String[] data) {
		super.onLoadFinished(loader, data);
		Log.d("BaseMainActivity", "onLoadFinished");
		FragmentManager mFragmentManager = getSupportFragmentManager();
		// The fragment in the container is cast to BaseFragment so onRefresh can be called after
		// the superclass has handled the load.
		BaseFragment mainFragment = (BaseFragment)mFragmentManager.findFragmentById(getFragmentContainer());
		mainFragment.onRefresh();
	}
	
	// to be implemented by different apps
	protected abstract Activity createLoaderActivity();
	protected abstract Activity createSmartScanActivity();
	protected abstract Activity createSettingsActivity();
	protected abstract Activity createItemsActivity();
	protected abstract Fragment createFragment();
	protected abstract int getLayoutId();
	protected abstract int getBannerId();
	protected abstract int getFragmentContainer();
	
	@Override
	protected String getScreenName() {
		return this.getClass().getSimpleName();
	}

    // Customized function for set banner image.
    private void setBannerImage() {
        Banner banner = (Banner) findViewById(getBannerId());
        // Only the first home item and its first section are consulted; with no home items the
        // banner keeps its layout image.
        if (helper.homeItems!=null && !helper.homeItems.isEmpty()){
            BAObject item = helper.homeItems.get(0);
            BAObject section = item.sections.get(0);
            if (section.graphic.getSubSrc() != null) {
                String path = BAMobile.getApplicationVinFolder(this)+ section.graphic.getSubSrc();
                // get screen width dp
                int maxW = (int) (BAMobile.screenWidthPx/BAMobile.density);
                Resources resources = getResources();
                int maxH = resources.getDimensionPixelSize(R.dimen.activity_main_banner_height);
                Bitmap bitmap = ImageResize.decodeSampledBitmapFromFile(path,maxW, maxH);
                // If decoding returns null, the banner keeps whatever image the layout set.
                if (bitmap != null) {
                    banner.bannerImage.setImageBitmap(bitmap);
                }
            }
        }
    }
}
