/*
 * Collects textured quads into one vertex array and draws them with a single indexed call. The
 * constructor builds the fixed index pattern once. addSprite appends four x, y, u, v vertices per
 * sprite and flushes on its own when the batch is full. A frame ends with flush, and reset must
 * run before the next frame's sprites because flush leaves the counts unchanged.
 */
package com.dortatia.catsblocks;

import javax.microedition.khronos.opengles.GL10;

public class SpriteBatch {
    GL10 gl;
    int vertexIndex;

    float[] vertices;
    VertexArray mesh;

    int spriteCount;
    int maxSprites;

    public SpriteBatch(GL10 gl, int maxSprites) {

        this.gl = gl;
        this.vertices = new float[maxSprites * 4 * 4];
        this.mesh = new VertexArray(gl, maxSprites * 4, maxSprites * 6, false, true, false);
        this.vertexIndex = 0;
        this.maxSprites = maxSprites;
        this.spriteCount = 0;

        short[] indices = new short[maxSprites * 6];
        final int len = indices.length;
        short j = 0;
        // Each quad gets two triangles, (j, j+1, j+2) and (j+2, j+3, j), so sprite 1 uses 4, 5, 6,
        // 6, 7, 4. A short j keeps indices in range for up to 8192 sprites.
        for (int i = 0; i < len; i += 6, j += 4) {
            indices[i + 0] = (short) (j + 0);
            indices[i + 1] = (short) (j + 1);
            indices[i + 2] = (short) (j + 2);
            indices[i + 3] = (short) (j + 2);
            indices[i + 4] = (short) (j + 3);
            indices[i + 5] = (short) (j + 0);
        }
        mesh.setIndices(indices, 0, indices.length);
    }

    public void reset() {
        spriteCount = 0;
        vertexIndex = 0;
    }

    public void addSprite(float x, float y, float width, float height, TextureRegion region) {
        if (spriteCount == maxSprites) {
            flush();
            spriteCount = 0;
            vertexIndex = 0;
        }

        // x and y are the quad's centre: x 100, y 50, width 20, height 10 give corners from (90,
        // 45) to (110, 55). The corners run counter-clockwise from the bottom left, with v2 on the
        // bottom edge.
        float halfWidth = width / 2;
        float halfHeight = height / 2;

        float posX = x - halfWidth;
        float posY = y - halfHeight;

        vertices[vertexIndex++] = posX;
        vertices[vertexIndex++] = posY;
        vertices[vertexIndex++] = region.u1;
        vertices[vertexIndex++] = region.v2;
        posX = x + halfWidth;
        vertices[vertexIndex++] = posX;
        vertices[vertexIndex++] = posY;
        vertices[vertexIndex++] = region.u2;
        vertices[vertexIndex++] = region.v2;

        posY = y + halfHeight;

        vertices[vertexIndex++] = posX;
        vertices[vertexIndex++] = posY;
        vertices[vertexIndex++] = region.u2;
        vertices[vertexIndex++] = region.v1;
        posX = x - halfWidth;
        vertices[vertexIndex++] = posX;
        vertices[vertexIndex++] = posY;
        vertices[vertexIndex++] = region.u1;
        vertices[vertexIndex++] = region.v1;

        spriteCount++;
    }

    public void flush() {
        if (spriteCount > 0) {
            mesh.setVertices(vertices, 0, vertexIndex);
            mesh.bind();
            // Primitive 4 is GL_TRIANGLES, with six indices per sprite.
            mesh.draw(4, 0, spriteCount * 6);
            mesh.unbind();
        }
    }

}
