package com.belrozo.videobox.broadcast.message;

import java.io.Serializable;

/**
 * A message the SDK broadcasts inside the app: its type and an optional payload.
 * Types: {@link #TYPE_BO_STATUS_CHANGE_START} and {@link #TYPE_BO_STATUS_CHANGE_COMPLETE}.
 */
public class BroadcastMessage<T extends Serializable> implements Serializable {
    private static final long serialVersionUID = 1L;

    /** A switch into or out of a breakout room began; the payload is a BoStatusBroadcast. */
    public static final int TYPE_BO_STATUS_CHANGE_START = 3;
    /** The breakout-room switch finished; no payload. */
    public static final int TYPE_BO_STATUS_CHANGE_COMPLETE = 4;

    /**
     * This is one of the TYPE_ constants. Senders and listeners compare the numbers, so the values
     * must not change.
     */
    private final int type;
    /**
     * Null when the type carries no payload, as with TYPE_BO_STATUS_CHANGE_COMPLETE.
     */
    private final T data;

    public BroadcastMessage(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
