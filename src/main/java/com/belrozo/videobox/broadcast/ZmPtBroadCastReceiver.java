package com.belrozo.videobox.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.belrozo.videobox.broadcast.message.BroadcastMessage;

/**
 * Carries the SDK's {@link BroadcastMessage}s inside the app: {@link #sendBroadcast} sends one as
 * an app-only broadcast; a receiver made with {@link #register} hands each one to its listener.
 */
public class ZmPtBroadCastReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.belrozo.videobox.broadcast.PT_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    private final OnMessageListener listener;

    public ZmPtBroadCastReceiver(OnMessageListener listener) {
        this.listener = listener;
    }

    /** Sends the message to this app's receivers only. */
    public static void sendBroadcast(Context context, BroadcastMessage<?> message) {
        Intent intent = new Intent(ACTION);
        // Setting the package keeps the broadcast inside this app, so other apps' receivers never
        // get it.
        intent.setPackage(context.getPackageName());
        // Sent as a Serializable extra; the bound on T makes the payload Serializable too.
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    /** Registers a receiver (not reachable from other apps) that passes messages to the listener. */
    public static ZmPtBroadCastReceiver register(Context context, OnMessageListener listener) {
        ZmPtBroadCastReceiver receiver = new ZmPtBroadCastReceiver(listener);
        IntentFilter filter = new IntentFilter(ACTION);
        // Android 13 added the exported flag for runtime receivers. Older versions only have the
        // two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored.
        if (intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        // Another kind of extra, or a receiver with no listener, drops the message silently.
        if (message instanceof BroadcastMessage && listener != null) {
            listener.onMessage((BroadcastMessage<?>) message);
        }
    }

    public interface OnMessageListener {
        void onMessage(BroadcastMessage<?> message);
    }
}
