/*
 * Article screen for the BMW brand. It fills in the shared article activity's hooks with this
 * app's article layout, its progress bar, web view and head bar ids, and BmwMainActivity as the
 * main screen. It supplies no SmartScan activity (it returns null) and uses its simple class name,
 * BmwArticleActivity, as the screen name.
 */
package com.torvatec.ba.activities;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.torvatec.ba.common.activities.BaseArticleActivity;
import com.sysalio.driversguide.china.R;

/**
 * Bmw specific article activity.
 */
public class BmwArticleActivity extends BaseArticleActivity {

  @Override
  protected Activity createSMSActivity() {
    return null;
  }


  @Override
  protected Activity createMainActivity() {
    return new BmwMainActivity();
  }


  @Override
  protected View contentView() {
    return LayoutInflater.from(this).inflate(R.layout.activity_article, null, false);
  }

  protected int getArticleProgressBarId() {
    return R.id.progressBarArticle;
  }


  @Override
  protected int getArticleWebviewId() {
    return R.id.webviewArticle;
  }


  @Override
  protected int getArticleHeadBarId() {
    return R.id.articleHeadBar;
  }

  @Override
  protected String getScreenName() {
    return this.getClass().getSimpleName();
  }
  
  protected int getSmartScanInfoButtonId() {
	  // We have no Smart Scan on activity_article
	  return 0;
  }
}
