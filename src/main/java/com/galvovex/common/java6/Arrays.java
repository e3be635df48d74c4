package com.galvovex.common.java6;

import java.util.Comparator;
import java.util.List;

/**
 * The array helpers of {@link java.util.Arrays} that the code uses.
 */
public class Arrays {

    private Arrays() {
    }

    /**
     * @see java.util.Arrays#asList(Object[])
     */
    @SafeVarargs
    public static <T> List<T> asList(T... a) {
        return java.util.Arrays.asList(a);
    }

    /**
     * Copies the array, truncating or padding with nulls to the new length; the copy has the
     * component type of the original.
     *
     * @see java.util.Arrays#copyOf(Object[], int)
     */
    public static <T> T[] copyOf(T[] original, int newLength) {
        return java.util.Arrays.copyOf(original, newLength);
    }

    /**
     * Stable sort by the comparator.
     *
     * @see java.util.Arrays#sort(Object[], Comparator)
     */
    public static <T> void sort(T[] a, Comparator<? super T> c) {
        java.util.Arrays.sort(a, c);
    }
}
