/*
 * Adds nothing: a nearest-filtered, repeat-wrapped quad over the whole image.
 */
package com.dortatia.catsblocks;

public class QuadRepeatNearest extends NearestRepeatTexQuad {
}
