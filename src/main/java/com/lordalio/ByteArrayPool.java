/*
 * Recycles 65536-byte buffers through one shared instance. release keeps at most 32 of them, and
 * acquire reuses one of those or allocates a new one.
 */
package com.lordalio;

import android.util.Log;

import java.util.Queue;

public final class ByteArrayPool {
    private static final ByteArrayPool instance = new ByteArrayPool();
    private final Queue<byte[]> buffers = QueueUtil.createQueue(0);

    private ByteArrayPool() {
    }

    public static ByteArrayPool getInstance() {
        return instance;
    }

    public final boolean release(byte[] buffer) {
        if (buffer.length != 65536) {
            return false;
        }
        // Locking the queue keeps concurrent release and acquire calls consistent. The cap limits
        // retained memory to 32 × 64 KiB = 2 MiB.
        synchronized (this.buffers) {
            if (this.buffers.size() < 32) {
                this.buffers.offer(buffer);
                return true;
            }
            return false;
        }
    }

    public final byte[] acquire() {
        byte[] buffer;
        synchronized (this.buffers) {
            // poll returns null when the pool is empty, which leads to a fresh allocation below.
            buffer = this.buffers.poll();
        }
        if (buffer == null) {
            buffer = new byte[65536];
            // The log level is checked, but nothing is logged.
            Log.isLoggable("ByteArrayPool", Log.DEBUG);
        }
        return buffer;
    }
}
