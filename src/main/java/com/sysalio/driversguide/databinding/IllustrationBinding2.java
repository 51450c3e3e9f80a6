/*
 * Abstract binding base that exposes the layout's RelativeLayout container and declares a setter
 * for an InteriorPanoramaPresenter, which subclasses implement.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.illustration.smartview.InteriorPanoramaPresenter;

public abstract class IllustrationBinding2 extends ViewDataBinding {

  public final RelativeLayout container;

  protected IllustrationBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  /**
   * No field for the presenter is declared here, so storing and binding it is left to the
   * implementing subclass.
   */
  public abstract void setSmartViewModel(InteriorPanoramaPresenter smartViewModel);
}
