/*
 * Holds a download dialog's message, a bindable progress value and a result stream. The result
 * stream is a BehaviorSubject starting at false, so each new subscriber first gets false, and gets
 * true once complete is called.
 */
package com.sysalio.driversguide.ui.loading;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableInt;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public class DownloadStatusViewModel extends BaseObservable {

  private String message;
  /**
   * ObservableInt notifies its bindings on set, so setProgress needs no notifyPropertyChanged.
   */
  private ObservableInt progress;
  private Subject<Boolean> result;

  public DownloadStatusViewModel(String message) {
    this.message = message;
    this.progress = new ObservableInt();
    this.result = BehaviorSubject.createDefault(false);
  }

  public void setProgress(int progress) {
    this.progress.set(progress);
  }

  @Bindable
  public String getMessage() {
    return message;
  }

  @Bindable
  public ObservableInt getProgress() {
    return progress;
  }

  public Observable<Boolean> getResultObservable() {
    return result;
  }

  public void complete() {
    this.result.onNext(true);
  }
}
