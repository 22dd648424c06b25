/*
 * Adds nothing: TexturedQuad's default gives a linear, clamped, whole-image quad.
 */
package com.dortatia.catsblocks;

public class LinearClampTexQuadCopy extends TexturedQuad {
}
