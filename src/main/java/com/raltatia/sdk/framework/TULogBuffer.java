package com.raltatia.sdk.framework;

import java.util.ArrayList;
import java.util.List;

class TULogBuffer {

    private static final int MAX_ELEMENTS_FOR_FILE_WRITE = 10;

    private static final int MAX_LOG_LENGTH = 11;

    private String[] logMessages = new String[MAX_LOG_LENGTH];
    private int pointer = 0;
    private int lastMsgPointer = 0;
    private int firstMsgPointer = 0;
    private boolean isOverFlow = false;
    private boolean isEmpty = true;

    public TULogBuffer() {
    }

    // Advances the ring buffer's write position and moves the oldest-message index along with it.
    private void updatePointer() {
        int i = this.pointer;
        this.lastMsgPointer = i;
        if (this.isOverFlow) {
            this.isOverFlow = false;
            this.firstMsgPointer++;
        } else {
            int i2 = this.firstMsgPointer;
            if (i2 <= i) {
                int i3 = (i + 1) - MAX_ELEMENTS_FOR_FILE_WRITE;
                if (i3 < 0) {
                    i3 = i2;
                }
                this.firstMsgPointer = i3;
            } else {
                this.firstMsgPointer = ((i + 1) + MAX_LOG_LENGTH) - MAX_ELEMENTS_FOR_FILE_WRITE;
            }
        }
        if (this.firstMsgPointer == MAX_LOG_LENGTH) {
            this.firstMsgPointer = 0;
        }
        if (i == MAX_ELEMENTS_FOR_FILE_WRITE) {
            this.pointer = 0;
            this.isOverFlow = true;
            return;
        }
        this.pointer = i + 1;
    }

    public void addNewLog(String str) {
        this.logMessages[this.pointer] = str;
        this.isEmpty = false;
        updatePointer();
    }

    public List<String> extractErrorLog() {
        ArrayList<String> arrayList = new ArrayList<>();
        if (isEmpty()) {
            return arrayList;
        }
        int i = this.firstMsgPointer;
        if (i < this.lastMsgPointer) {
            while (i < this.lastMsgPointer + 1) {
                arrayList.add(this.logMessages[i]);
                i++;
            }
        } else if (i > this.lastMsgPointer) {
            for (int i2 = i; i2 < MAX_LOG_LENGTH; i2++) {
                arrayList.add(this.logMessages[i2]);
            }
            for (int i3 = 0; i3 < this.lastMsgPointer + 1; i3++) {
                arrayList.add(this.logMessages[i3]);
            }
        } else {
            int i4 = this.firstMsgPointer;
            if (i4 == 0 && this.lastMsgPointer == 0) {
                arrayList.add(this.logMessages[i4]);
            }
        }
        resetBuffer();
        return arrayList;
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
