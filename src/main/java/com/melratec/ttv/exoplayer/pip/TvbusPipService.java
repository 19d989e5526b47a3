/*
 * Bound service whose traffic runs through two Messengers. onBind returns the binder of an inbound
 * Messenger, and that Messenger's handler runs on the main looper. Outgoing messages go through
 * sendMessage to clientMessenger, which must be set before anything can reach the client.
 * sendError builds on sendMessage by bundling an errno and a message.
 */
package com.melratec.ttv.exoplayer.pip;

import app.ServiceMessageCallback;
import app.core.TvbusEventHandler;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.tvbus.engine.TVCore;

import androidx.core.os.BundleKt;

import kotlin.Pair;

/**
 * Bound service that exchanges messages with its client through a {@link Messenger}.
 */
public final class TvbusPipService extends Service {

  public static final int HW_READY_URL = 0;

  public final String tag = "TvbusPipService";

  public int state = 1;

  public TVCore tvCore;

  public final Messenger messenger =
      new Messenger(new Handler(Looper.getMainLooper(), new ServiceMessageCallback(this, 2)));

  /**
   * Stays null until it is assigned, and while it is null sendMessage drops every message without
   * sending it.
   */
  public Messenger clientMessenger;

  public final TvbusEventHandler serviceCallback =
      new TvbusEventHandler(this, 0);

  /**
   * Obtains a pooled Message whose what field is the given code and attaches the bundle to it. Any
   * failure during send, such as a dead client, is caught and not rethrown.
   */
  public final void sendMessage(int message, Bundle data) {
    try {
      Message msg = Message.obtain(null, message);
      msg.setData(data);
      Messenger client = this.clientMessenger;
      if (client != null) {
        client.send(msg);
      }
    } catch (Exception e) {
      e.getMessage();
    }
  }

  // Reports an error code and text to the client as message 104.
  public final void sendError(int code, String errorMessage) {
    Pair<String, Integer> errnoPair = new Pair<>("errno", code);
    Pair<String, String> messagePair = new Pair<>("message", errorMessage);
    // The client has to read the keys "errno" (an int) and "message" (a String) from the bundle.
    Bundle bundle = BundleKt.bundleOf(errnoPair, messagePair);
    this.sendMessage(104, bundle);
  }

  @Override
  public final IBinder onBind(Intent intent) {
    IBinder returnValue = this.messenger.getBinder();
    return returnValue;
  }
}
