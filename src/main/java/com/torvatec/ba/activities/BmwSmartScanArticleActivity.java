/*
 * SmartScan infographic screen for the BMW brand, reusing the shared article activity with the
 * SmartScan info layout. Unlike BmwArticleActivity, it supplies BmwSmartScanActivity as its
 * SmartScan activity and bmwOKButton as its info button id. Its progress bar, web view and head
 * bar ids are the same as the article screen's, so those ids are looked up in the info layout.
 */
package com.torvatec.ba.activities;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.torvatec.ba.common.activities.BaseArticleActivity;
import com.sysalio.driversguide.china.R;

/**
 * BMW specific SmartScan activity for SmartScan infographic 
 */
public class BmwSmartScanArticleActivity extends BaseArticleActivity {

  protected Activity createMainActivity() {
    return new BmwMainActivity();
  }

  @Override
  protected Activity createSMSActivity() {
    return new BmwSmartScanActivity();
  }
  
  @Override
  protected View contentView() {
    return LayoutInflater.from(this).inflate(R.layout.info_smartscan_fragment, null, false);
  }

  protected int getArticleProgressBarId() {
    return R.id.progressBarArticle;
  }

  protected int getArticleWebviewId() {
    return R.id.webviewArticle;
  }

  protected int getArticleHeadBarId() {
    return R.id.articleHeadBar;
  }

  @Override
  protected String getScreenName() {
    return this.getClass().getSimpleName();
  }
  
  protected int getSmartScanInfoButtonId() {
	  return R.id.bmwOKButton;
  }
}
