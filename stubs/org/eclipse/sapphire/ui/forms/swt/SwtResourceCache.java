package org.eclipse.sapphire.ui.forms.swt;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.sapphire.ImageData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Stand-in for Sapphire's cache of SWT images, made once for each image data.
 */
public final class SwtResourceCache {

	private final Map<ImageData, Image> images = new HashMap<ImageData, Image>();

	public Image image(ImageData data) {
		return images.computeIfAbsent(data, key -> new Image(Display.getDefault(),
				new org.eclipse.swt.graphics.ImageData(new ByteArrayInputStream(key.contents()))));
	}

	public void dispose() {
		images.values().forEach(Image::dispose);
		images.clear();
	}
}
