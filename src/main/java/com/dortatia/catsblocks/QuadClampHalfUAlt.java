/*
 * Adds nothing: draws the image's left half, as QuadClampHalfU does.
 */
package com.dortatia.catsblocks;

public class QuadClampHalfUAlt extends QuadClampHalfU {
}
