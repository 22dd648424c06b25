/*
 * Converts a pixel rectangle of a texture into 0-to-1 coordinates: x 64 and width 32 on a 256-wide
 * texture give u1 0.25 and u2 0.375.
 */
package com.dortatia.catsblocks;

class TextureRegion {

    public float u1, v1;
    public float u2, v2;

    public TextureRegion(float texWidth, float texHeight, float x, float y, float width, float height) {
        this.u1 = x / texWidth;
        this.v1 = y / texHeight;
        this.u2 = this.u1 + width / texWidth;
        this.v2 = this.v1 + height / texHeight;
    }
}
