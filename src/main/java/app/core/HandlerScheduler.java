package app.core;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

public final class HandlerScheduler extends TaskScheduler {
  public final Handler handler;

  public HandlerScheduler(Handler handler) {
    this.handler = handler;
  }

  @Override
  public final TaskWorker createWorker() {
    return new HandlerWorker(handler);
  }

  @Override
  public final TaskHandle schedule(Runnable run, long delay, TimeUnit unit) {
    // The unit is checked first, so a null unit fails before any message is queued on the handler.
    if (unit == null) throw new NullPointerException("unit == null");

    HandlerTask scheduled = new HandlerTask(handler, run);
    handler.sendMessageDelayed(Message.obtain(handler, scheduled), unit.toMillis(delay));
    return scheduled;
  }
}
