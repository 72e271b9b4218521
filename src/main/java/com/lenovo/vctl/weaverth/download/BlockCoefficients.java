package com.lenovo.vctl.weaverth.download;

/**
 * Share of the whole file taken by each block of a BlockType (one value per block; the last block
 * of a file, which has none, takes the rest). Blocks are of equal length here.
 */
final class BlockCoefficients {
    static final float[] ONE = equal(22);
    static final float[] TWO = equal(12);
    static final float[] THREE = equal(7);
    static final float[] FOUR = equal(22);

    private static float[] equal(int blocks) {
        float[] c = new float[blocks];
        for (int i = 0; i < blocks; i++) {
            c[i] = 1f / (blocks + 1);
        }
        return c;
    }

    private BlockCoefficients() {
    }
}
