/*
 * RxJava scheduler that runs work on the given Android Handler's thread, with workers taken from
 * AndroidSchedulers for that handler's looper.
 */
package app.core;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class HandlerScheduler extends io.reactivex.Scheduler {
  public final Handler handler;

  public HandlerScheduler(Handler handler) {
    this.handler = handler;
  }

  @Override
  public final io.reactivex.Scheduler.Worker createWorker() {
    return AndroidSchedulers.from(handler.getLooper()).createWorker();
  }

  @Override
  public final io.reactivex.disposables.Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
    if (unit == null) throw new NullPointerException("unit == null");

    HandlerTask scheduled = new HandlerTask(handler, run);
    // The task serves as both the message callback and the returned Disposable; the delay is cut
    // to whole milliseconds, so 1500 microseconds wait 1 ms.
    handler.sendMessageDelayed(Message.obtain(handler, scheduled), unit.toMillis(delay));
    return scheduled;
  }
}
