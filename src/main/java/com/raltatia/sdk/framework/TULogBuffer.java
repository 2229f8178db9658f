/*
 * Keeps recent log messages in an 11-slot circular array and returns up to the last ten, oldest
 * first, when drained. addNewLog writes at the write index, and updatePointer then moves the
 * write, newest and oldest indices. extractErrorLog walks from the oldest to the newest index,
 * wrapping past the array end, and then resets all indices.
 */
package com.raltatia.sdk.framework;

import java.util.ArrayList;
import java.util.List;

class TULogBuffer {

    /**
     * The window is one slot smaller than the array. Once ten or more messages have been added,
     * the oldest index therefore sits one slot past the write index.
     */
    private static final int MAX_ELEMENTS_FOR_FILE_WRITE = 10;

    private static final int MAX_LOG_LENGTH = 11;

    private String[] logMessages = new String[MAX_LOG_LENGTH];
    /**
     * pointer is the next slot to write, lastMsgPointer the newest written slot, and
     * firstMsgPointer the oldest slot still returned.
     */
    private int pointer = 0;
    private int lastMsgPointer = 0;
    private int firstMsgPointer = 0;
    /**
     * Set right after the write index wraps from slot 10 to 0, so the next update only steps the
     * oldest index by one.
     */
    private boolean isOverFlow = false;
    private boolean isEmpty = true;

    public TULogBuffer() {
    }

    // Advances the ring buffer's write position and moves the oldest-message index along with it.
    private void updatePointer() {
        int current = this.pointer;
        this.lastMsgPointer = current;
        if (this.isOverFlow) {
            this.isOverFlow = false;
            this.firstMsgPointer++;
        } else {
            int first = this.firstMsgPointer;
            if (first <= current) {
                // Worked example: writing slot 10 gives newFirst = 11 − 10 = 1, which keeps slots
                // 1..10 (ten messages). Below slot 9 the result is negative and the oldest index
                // stays at 0.
                int newFirst = (current + 1) - MAX_ELEMENTS_FOR_FILE_WRITE;
                if (newFirst < 0) {
                    newFirst = first;
                }
                this.firstMsgPointer = newFirst;
            } else {
                // Here the oldest index is ahead of the newest. For example, writing slot 3 gives
                // 3 + 1 + 11 − 10 = 5, which keeps slots 5..10 and 0..3.
                this.firstMsgPointer = ((current + 1) + MAX_LOG_LENGTH) - MAX_ELEMENTS_FOR_FILE_WRITE;
            }
        }
        // Writing slot 9 after a wrap computes 11, which must wrap to 0.
        if (this.firstMsgPointer == MAX_LOG_LENGTH) {
            this.firstMsgPointer = 0;
        }
        if (current == MAX_ELEMENTS_FOR_FILE_WRITE) {
            this.pointer = 0;
            this.isOverFlow = true;
            return;
        }
        this.pointer = current + 1;
    }

    public void addNewLog(String message) {
        // After wrapping, this slot holds a message already outside the kept window.
        this.logMessages[this.pointer] = message;
        this.isEmpty = false;
        updatePointer();
    }

    public List<String> extractErrorLog() {
        ArrayList<String> messages = new ArrayList<>();
        if (isEmpty()) {
            return messages;
        }
        int i = this.firstMsgPointer;
        // The window does not wrap, so first..last is copied inclusive.
        if (i < this.lastMsgPointer) {
            while (i < this.lastMsgPointer + 1) {
                messages.add(this.logMessages[i]);
                i++;
            }
        } else if (i > this.lastMsgPointer) {
            for (int j = i; j < MAX_LOG_LENGTH; j++) {
                messages.add(this.logMessages[j]);
            }
            for (int j = 0; j < this.lastMsgPointer + 1; j++) {
                messages.add(this.logMessages[j]);
            }
        } else {
            // The indices are equal only when exactly one message has been added since the last
            // reset, and both are 0.
            if (this.firstMsgPointer == 0 && this.lastMsgPointer == 0) {
                messages.add(this.logMessages[this.firstMsgPointer]);
            }
        }
        // Draining is destructive: the indices reset and isEmpty is set, though the old strings
        // stay in the array until overwritten.
        resetBuffer();
        return messages;
    }

    public boolean isEmpty() {
        return this.isEmpty;
    }

    public void resetBuffer() {
        this.pointer = 0;
        this.lastMsgPointer = 0;
        this.firstMsgPointer = 0;
        this.isOverFlow = false;
        this.isEmpty = true;
    }
}
