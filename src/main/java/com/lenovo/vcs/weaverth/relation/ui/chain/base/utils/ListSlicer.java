/*
 * Copies the inclusive index range [startIndex, endIndex] of a list into a new ArrayList, clamping
 * the end to the last index.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.utils;

import java.util.ArrayList;
import java.util.List;

public class ListSlicer<T> {

    public List<T> subList(List<T> originalList, int startIndex, int endIndex) {
        System.out.println("---getSubList---startIndex: " + startIndex + " endIndex: " + endIndex);
        // A null or empty list is returned as is, before any index checks.
        if (originalList == null || originalList.size() == 0) {
            return originalList;
        }

        // Both invalid ranges give null rather than an empty list.
        if (startIndex > endIndex) {
            return null;
        }

        if (originalList.size() <= startIndex) {
            return null;
        }

        // Example: a list of 5 with (1, 10) clamps the end to 4 and returns elements 1 to 4.
        if (originalList.size() <= endIndex) {
            endIndex = originalList.size() - 1;
        }

        List<T> result = new ArrayList<T>();
        result.clear();

        for (int i = 0; i < originalList.size(); i++) {
            T t = originalList.get(i);
            if (i < startIndex || i > endIndex) {
                continue;
            }
            result.add(t);
        }

        return result;
    }
}
