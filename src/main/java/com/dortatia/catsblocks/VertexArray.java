/*
 * Holds vertex data, and optionally index data, in direct native-order buffers and hands them to
 * OpenGL ES 1.x client-side arrays. setVertices and, when indexed, setIndices load the data. bind
 * then enables each attribute and points it into the interleaved buffer, draw issues an indexed or
 * a plain draw, and unbind disables the optional arrays, in that order for each draw.
 */
package com.dortatia.catsblocks;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class VertexArray {
    final IntBuffer vertexBuffer;
    final ShortBuffer indexBuffer;
    public final int positionSize;
    /**
     * vertexSize counts floats per vertex and vertexStride counts bytes; 2D positions with texture
     * coordinates give 4 floats and a 16-byte stride.
     */
    public final int vertexSize;
    public final int vertexStride;
    public int numVertices;
    public int numIndices;
    final int[] tempBuffer;
    final boolean useColors;
    final boolean useTexCoords;
    final boolean useNormals;
    final GL10 gl;

    public VertexArray(GL10 gl, int maxVertices, int maxIndices, boolean useColors, boolean useTexCoords, boolean useNormals) {
        this(gl, maxVertices, maxIndices, useColors, useTexCoords, useNormals, false);
    }

    public VertexArray(GL10 gl, int maxVertices, int maxIndices, boolean useColors, boolean useTexCoords, boolean useNormals, boolean useZ) {
        this.gl = gl;
        this.useColors = useColors;
        this.useTexCoords = useTexCoords;
        this.useNormals = useNormals;
        this.positionSize = useZ ? 3 : 2;
        int vertexSize = this.positionSize + (useColors ? 4 : 0) + (useTexCoords ? 2 : 0) + (useNormals ? 3 : 0);
        this.vertexSize = vertexSize;
        vertexStride = vertexSize * 4;
        // Direct, native-order memory is needed because GL reads these bytes itself, outside the
        // Java heap.
        ByteBuffer buffer = ByteBuffer.allocateDirect(maxVertices * vertexStride);
        buffer.order(ByteOrder.nativeOrder());
        vertexBuffer = buffer.asIntBuffer();
        // With maxIndices 0 there is no index buffer, so draw uses glDrawArrays and setIndices
        // must not be called.
        if (maxIndices > 0) {
            buffer = ByteBuffer.allocateDirect(maxIndices * 2);
            buffer.order(ByteOrder.nativeOrder());
            indexBuffer = buffer.asShortBuffer();
        } else {
            indexBuffer = null;
        }
        numVertices = 0;
        numIndices = 0;
        tempBuffer = new int[maxVertices * vertexSize];
    }

    public void setVertices(float[] vertices, int offset, int length) {
        vertexBuffer.clear();
        int last = offset + length;
        for (int i = offset, j = 0; i < last; i++, j++) {
            // Stores each float's raw bit pattern as an int, which GL reads back as GL_FLOAT
            // unchanged; length must not exceed maxVertices times vertexSize. For example, 32
            // floats with vertexSize 4 give 8 vertices.
            tempBuffer[j] = Float.floatToRawIntBits(vertices[i]);
        }
        vertexBuffer.put(tempBuffer, 0, length);
        vertexBuffer.flip();
        numVertices = length / vertexSize;
    }

    public void setIndices(short[] indices, int offset, int length) {
        indexBuffer.clear();
        indexBuffer.put(indices, offset, length);
        indexBuffer.flip();
        numIndices = length;
    }

    public void bind() {
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        // Each pointer call captures the buffer's current position, so the position moves to each
        // attribute's float offset first: colors after the position, texture coordinates after the
        // colors, normals last.
        vertexBuffer.position(0);
        gl.glVertexPointer(positionSize, GL10.GL_FLOAT, vertexStride, vertexBuffer);

        if (useColors) {
            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            vertexBuffer.position(positionSize);
            gl.glColorPointer(4, GL10.GL_FLOAT, vertexStride, vertexBuffer);
        }

        if (useTexCoords) {
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            vertexBuffer.position(positionSize + (useColors ? 4 : 0));
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, vertexStride, vertexBuffer);
        }

        if (useNormals) {
            gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
            vertexBuffer.position(positionSize + (useColors ? 4 : 0) + (useTexCoords ? 2 : 0));
            gl.glNormalPointer(GL10.GL_FLOAT, vertexStride, vertexBuffer);
        }

    }

    /**
     * With an index buffer, offset is a start index and numVertices is the number of indices
     * drawn; without one, they are the first vertex and the vertex count.
     */
    public void draw(int primitiveType, int offset, int numVertices) {

        if (indexBuffer != null) {
            indexBuffer.position(offset);
            gl.glDrawElements(primitiveType, numVertices, GL10.GL_UNSIGNED_SHORT, indexBuffer);
        } else {
            gl.glDrawArrays(primitiveType, offset, numVertices);
        }

    }

    /**
     * Only the optional arrays are disabled; the vertex array enabled in bind stays enabled.
     */
    public void unbind() {
        if (useColors)
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        if (useTexCoords)
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        if (useNormals)
            gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
    }

}
