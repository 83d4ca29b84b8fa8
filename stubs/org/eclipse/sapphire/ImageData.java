package org.eclipse.sapphire;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Stand-in for Sapphire's image data: the bytes of an image read from beside a class.
 */
public final class ImageData {

	private final byte[] contents;

	private ImageData(byte[] contents) {
		this.contents = contents;
	}

	public byte[] contents() {
		return contents;
	}

	public static Result<ImageData> readFromClassLoader(Class<?> cl, String path) {
		try (InputStream in = cl.getResourceAsStream(path)) {
			if (in == null)
				throw new FileNotFoundException(path);
			return new Result<ImageData>(new ImageData(in.readAllBytes()), null);
		} catch (Exception e) {
			return new Result<ImageData>(null, e);
		}
	}
}
