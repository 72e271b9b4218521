/*
 * Enumerates the block layouts a download can use, each pairing an index, a size and a coefficient
 * array taken from BlockCoefficients.
 */
package com.lenovo.vctl.weaverth.download;

public enum BlockType {

    ONE(1, 22, BlockCoefficients.ONE),TWO(2, 12, BlockCoefficients.TWO),THREE(3, 7, BlockCoefficients.THREE),FOUR(4, 22, BlockCoefficients.FOUR);

    private BlockType(int index, int size, float[] coefficients) {
        this.index = index;
        this.size = size;
        this.coefficients = coefficients;
    }

    private int index;

    private int size;

    private float[] coefficients;

    public int getSize() {
        return size;
    }

    /**
     * Returns the array held by the constant itself rather than a copy, so any change a caller
     * makes is seen by every user of that constant.
     */
    public float[] getCoefficients() {
        return coefficients;
    }

    public int getIndex() {
        return index;
    }

}
