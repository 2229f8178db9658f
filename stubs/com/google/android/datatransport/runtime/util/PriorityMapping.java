// Stand-in for Google datatransport's PriorityMapping: a stored int back to its Priority.
package com.google.android.datatransport.runtime.util;

import com.google.android.datatransport.Priority;

public final class PriorityMapping {
    private PriorityMapping() {}

    public static Priority valueOf(int value) {
        final Priority[] priorities = Priority.values();
        if (value < 0 || value >= priorities.length) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priorities[value];
    }
}
