package com.dortatia.catsblocks;

import java.io.Serializable;

/**
 * The settings and mice kept in the cloud save; the newer timestamp wins a conflict.
 */
public class SaveData implements Serializable {
	public int mice;
	public boolean soundFx, music;
	public long timestamp;
}
