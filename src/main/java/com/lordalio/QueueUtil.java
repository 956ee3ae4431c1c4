package com.lordalio;

import java.util.ArrayDeque;
import java.util.Queue;

public final class QueueUtil {

    private QueueUtil() {
    }

    /**
     * A new empty queue; the size is only the initial capacity.
     */
    public static <T> Queue<T> createQueue(int size) {
        return new ArrayDeque<>(size);
    }
}
