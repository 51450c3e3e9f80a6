/*
 * Picture search screen for the BMW brand. It gives the shared activity its layout, the BMW
 * rotation overlay drawable, and the main, article and picture activities. The picture activity is
 * this same class.
 */
package com.torvatec.ba.activities;

import android.app.Activity;

import com.torvatec.ba.common.activities.BasePictureSearchActivity;
import com.sysalio.driversguide.china.R;

/**
 * BMW specific picture search activity.
 */
public class BmwPictureSearchActivity extends BasePictureSearchActivity {

  @Override
  protected int getLayoutId() {
    return R.layout.activity_picture_search;
  }


  @Override
  protected int getOverlayId() {
    return R.drawable.bmw_rotation_overlay_d;
  }


  @Override
  protected Activity createMainActivity() {
    return new BmwMainActivity();
  }


  @Override
  protected Activity createArticleActivity() {
    return new BmwArticleActivity();
  }


  @Override
  protected Activity createPictureActivity() {
    return new BmwPictureSearchActivity();
  }
}
