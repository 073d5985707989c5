package com.beldevan.collections;

import java.util.AbstractList;
import java.util.ArrayList;

/**
 * Cyclic Buffer for accelerometer output.
 *
 * @param <T> type of elements in the buffer.
 */
public class CircularFifoBuffer<T> extends AbstractList<T> {

    private final ArrayList<T> elements;

    /**
     * Index of the newest element. It starts at -1 so the first add lands at 0.
     */
    private int curPos;

    /**
     * Pre-filled with nulls so size() is always the fixed capacity. A size of 0 makes addVal throw
     * ArithmeticException (modulo by zero).
     */
    public CircularFifoBuffer(int size) {
        elements = new ArrayList<T>(size);
        for (int i = 0; i < size; i++) {
            elements.add(null);
        }
        init();
    }

    private void init() {
        curPos = -1;
    }

    /**
     * Adds a value to the buffer.
     *
     * @param elem The value to add
     * @return the value that was previously in the buffer and removed.
     */
    public T addVal(T elem) {
        curPos = (curPos + 1) % elements.size();
        // Returns null until the buffer has wrapped once.
        return elements.set(curPos, elem);
    }

    /**
     * Get the list of values from oldest to newest added
     *
     * @return The list of values
     */
    public ArrayList<T> get() {
        final ArrayList<T> list = new ArrayList<T>(elements.size());
        for (int i = 0; i < elements.size(); i++) {
            // Starts just after the newest element, which is the oldest. For example, with size 3
            // and curPos 0 it reads indices 1, 2, 0.
            list.add(elements.get((curPos + i + 1) % elements.size()));
        }
        return list;
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public T get(int index) {
        // get(0) is the newest element and get(1) the one before it. The index must lie in
        // 0..size-1.
        int res = curPos - index < 0 ? elements.size() + (curPos - index) : curPos - index;
        return elements.get(res);
    }


}
