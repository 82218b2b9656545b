/*
 * Stores NativeProgram objects in a public list: addItem packs the batch and the program into an
 * array and passes it through dispatch to addToList, which appends the program and returns null.
 */
package com.jallelor.sdk.core.program;

import java.util.ArrayList;

public final class RecordBatch {
    private static int lastState = 1;
    private static int key;
    /**
     * Items are kept in the order they are added, and duplicates are allowed.
     */
    public final ArrayList<NativeProgram> items = new ArrayList<>();

    // Entry point taking packed arguments: [RecordBatch, NativeProgram].
    public static Object dispatch(Object[] objArr, int seed, int negatedSeed, int identityHash) {
        return addToList(objArr);
    }

    private static Object addToList(Object[] objArr) {
        // Element 0 must be a RecordBatch and element 1 a NativeProgram, or the cast throws
        // ClassCastException.
        RecordBatch recordBatch = (RecordBatch) objArr[0];
        NativeProgram nativeProgram = (NativeProgram) objArr[1];
        int zero = 2 % 2;
        int state = key;
        // Works out to key + 105: (a & b) + (a | b) is a + b, and -2 - ~x is x - 1. For key 2 this
        // gives 107, which is odd, so the else branch runs.
        int next = -2 - ~((state & 0x6a) + (state | 0x6a));
        lastState = next % 128;
        if (next % 2 == 0) {
            recordBatch.items.add(nativeProgram);
            int trap = 90 / 0;
        } else {
            recordBatch.items.add(nativeProgram);
        }
        int current = key;
        // Works out to key + 23, since (a ^ b) + ((a & b) << 1) is a + b. An even key gives an odd
        // value here.
        int updated = -2 - ~((current ^ 0x18) + ((current & 0x18) << 1));
        lastState = updated % 128;
        if (updated % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    public final void addItem(NativeProgram nativeProgram) {
        dispatch(new Object[]{this, nativeProgram}, -1216812642, 1216812642, System.identityHashCode(this));
    }
}
