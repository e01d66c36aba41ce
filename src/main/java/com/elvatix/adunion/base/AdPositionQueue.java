/*
 * Steps through a fixed list of ad positions one at a time and hands each one to the subclass's
 * loadPosition. A subclass starts at index 0 and calls loadNext from its load callbacks, testing
 * isLast first to know when to report its results.
 */
package com.elvatix.adunion.base;

import com.elvatix.adunion.core.model.AdPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Ad Load Queue
 */
public abstract class AdPositionQueue {
    protected List<AdPosition> positions = new ArrayList<>();
    protected int index = 0;
    /**
     * count is fixed when the queue is built, because the list is a private copy that later
     * changes to the caller's list do not reach.
     */
    protected int count = 0;
    protected int orientation;

    protected AdPosition currentPosition;

    protected abstract void loadPosition(AdPosition position);

    public AdPositionQueue(List<AdPosition> positions) {
        if (positions != null && !positions.isEmpty()) {
            this.positions.clear();
            this.positions.addAll(positions);

            count = this.positions.size();
        }
    }

    protected boolean hasPositions() {
        return positions != null && !positions.isEmpty();
    }

    protected void loadPositionAt(int i) {
        if (hasPositions()) {
            loadPosition(positions.get(i));
        }
    }

    /**
     * Past the end the index wraps to 0 and nothing is loaded, so callers test isLast before
     * calling this.
     */
    protected void loadNext() {
        index++;
        if (index >= count) {
            index = 0;
        } else {
            loadPositionAt(index);
        }
    }

    /**
     * True for the final position, and also for an empty list, since index 0 >= -1.
     */
    protected boolean isLast() {
        return index >= (count - 1);
    }
}
