/*
 * Bundles per-player values with two rectangles, shotsBoard and hitBoard, both initialised from
 * the same field. move shifts both of them, while moveShots shifts only shotsBoard, so the two can
 * drift apart.
 */
package com.dortatia.catsblocks;

import java.io.Serializable;

/**
 * Serializing a Player includes shotsBoard, hitBoard and owner, so their types must be
 * Serializable too unless the fields are null.
 */
public class Player implements Serializable {
    public int x, y;
    public FloatRect shotsBoard;
    public FloatRect hitBoard;
    public int rank;
    public boolean ready;
    public int lives;
    public float speed;
    public int range;
    public int misses;
    public BlockPattern owner;

    /**
     * Defaults are one life, speed 25, range 35, no misses and no owner; the second constructor
     * differs only in setting owner.
     */
    public Player(int x, int y, FloatRect field, boolean ready) {
        shotsBoard = new FloatRect();
        hitBoard = new FloatRect();
        misses = 0;
        this.x = x;
        this.y = y;
        shotsBoard.copyFrom(field);
        hitBoard.copyFrom(field);
        this.ready = ready;
        lives = 1;
        speed = 25f;
        range = 35;
        owner = null;
    }

    public Player(int x, int y, FloatRect field, boolean ready, BlockPattern o) {
        misses = 0;
        shotsBoard = new FloatRect();
        hitBoard = new FloatRect();
        this.x = x;
        this.y = y;
        shotsBoard.copyFrom(field);
        hitBoard.copyFrom(field);
        this.ready = ready;
        lives = 1;
        speed = 25f;
        range = 35;
        owner = o;
    }

    public void move(float dx, float dy) {
        shotsBoard.offset(dx, dy);
        hitBoard.offset(dx, dy);
    }

    public void moveShots(float dx, float dy) {
        shotsBoard.offset(dx, dy);
    }
}
