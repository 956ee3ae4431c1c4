/*
 * Checks the shared ByteArrayPool singleton: it hands out 65536-byte buffers, returns a released
 * buffer on the next acquire, and accepts back only buffers of that size, at most 32. The
 * singleton outlives each test, so drain empties it first.
 */
package com.lordalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ByteArrayPoolTest {

    /**
     * Thirty-two acquires take every buffer the pool can hold, so later acquires start from an
     * empty pool.
     */
    private static void drain(ByteArrayPool pool) {
        for (int i = 0; i < 32; i++) {
            pool.acquire();
        }
    }

    @Test
    public void releasedBufferIsHandedOutAgain() {
        ByteArrayPool pool = ByteArrayPool.getInstance();
        drain(pool);
        byte[] buffer = pool.acquire();
        assertEquals(65536, buffer.length);
        assertTrue(pool.release(buffer));
        assertSame(buffer, pool.acquire());
    }

    @Test
    public void keepsAtMost32BuffersOfTheOneSize() {
        ByteArrayPool pool = ByteArrayPool.getInstance();
        drain(pool);
        // A 1024-byte array is refused because only 65536-byte buffers are kept.
        assertFalse(pool.release(new byte[1024]));
        for (int i = 0; i < 32; i++) {
            assertTrue(pool.release(new byte[65536]));
        }
        // The thirty-third release is refused, since 32 buffers are already held.
        assertFalse(pool.release(new byte[65536]));
        // Empties the pool again, so buffers released here do not reach later tests.
        drain(pool);
    }
}
