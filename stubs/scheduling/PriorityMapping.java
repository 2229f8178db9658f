// Stand-in for Google datatransport's PriorityMapping (renamed scheduling): a stored int back to its Priority.
package scheduling;

import transport.Priority;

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
