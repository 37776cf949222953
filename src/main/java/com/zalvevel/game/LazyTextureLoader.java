package com.zalvevel.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Loads each texture from the internal file of its name on the first request and keeps it, so
 * later requests for the same name get the same Texture.
 */
public class LazyTextureLoader {
	private final ObjectMap<String, Texture> textures = new ObjectMap<String, Texture>();

	public Texture getTexture(String name) {
		Texture texture = textures.get(name);
		if (texture == null) {
			texture = new Texture(Gdx.files.internal(name));
			textures.put(name, texture);
		}
		return texture;
	}

	/**
	 * Disposes every texture loaded so far and forgets them, so the next request loads anew.
	 */
	public void clear() {
		for (Texture texture : textures.values()) {
			texture.dispose();
		}
		textures.clear();
	}
}
