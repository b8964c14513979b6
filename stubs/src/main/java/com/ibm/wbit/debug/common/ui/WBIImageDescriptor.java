/* Stand-in for the rule IDE's debug framework (com.ibm.wbit.debug.common.ui.WBIImageDescriptor):
 * a breakpoint image made of a base image plus small drawn adornments for the flags enabled
 * (0x20), installed (0x4) and hit (0x300). */
package com.ibm.wbit.debug.common.ui;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageDataProvider;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public abstract class WBIImageDescriptor extends CompositeImageDescriptor {

	public static final int ENABLED = 0x20;
	public static final int INSTALLED = 0x4;
	public static final int HIT = 0x300;

	private static final int DEFAULT_SIZE = 16;

	protected String baseImageKey;
	protected int flags;

	public WBIImageDescriptor() {
		this(null, 0);
	}

	public WBIImageDescriptor(String baseImageKey, int flags) {
		this.baseImageKey = baseImageKey;
		this.flags = flags;
	}

	/** The undecorated image registered under the key, or null. */
	protected abstract Image getBaseImage(String imageKey);

	protected Point getSize() {
		Image base = baseImageKey == null ? null : getBaseImage(baseImageKey);
		if (base != null && !base.isDisposed()) {
			Rectangle r = base.getBounds();
			return new Point(r.width, r.height);
		}
		return new Point(DEFAULT_SIZE, DEFAULT_SIZE);
	}

	protected void drawCompositeImage(int width, int height) {
		Image base = baseImageKey == null ? null : getBaseImage(baseImageKey);
		if (base != null && !base.isDisposed()) {
			drawImage(createCachedImageDataProvider(base), 0, 0);
		}
		// enabled: a green dot at the top right
		if ((flags & ENABLED) != 0) {
			drawImage(mark(new int[][] { { 1, 0 }, { 2, 0 }, { 0, 1 }, { 1, 1 }, { 2, 1 }, { 3, 1 },
					{ 0, 2 }, { 1, 2 }, { 2, 2 }, { 3, 2 }, { 1, 3 }, { 2, 3 } }, 0x00A000), width - 4, 0);
		}
		// installed: a check mark at the bottom left
		if ((flags & INSTALLED) != 0) {
			drawImage(mark(new int[][] { { 0, 2 }, { 1, 3 }, { 2, 4 }, { 3, 3 }, { 4, 2 }, { 5, 1 },
					{ 6, 0 }, { 1, 4 }, { 2, 3 } }, 0x0040C0), 0, height - 5);
		}
		// hit: a right-pointing arrow at the top left
		if ((flags & HIT) == HIT) {
			drawImage(mark(new int[][] { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 0, 3 }, { 0, 4 }, { 1, 1 },
					{ 1, 2 }, { 1, 3 }, { 2, 2 } }, 0x2060FF), 0, 0);
		}
	}

	/**
	 * A small overlay: the given pixels in the given RGB colour, everything else transparent,
	 * scaled for the requested zoom.
	 */
	private static ImageDataProvider mark(final int[][] pixels, final int rgb) {
		return zoom -> {
			int scale = Math.max(1, zoom / 100);
			int w = 0, h = 0;
			for (int[] p : pixels) {
				w = Math.max(w, p[0] + 1);
				h = Math.max(h, p[1] + 1);
			}
			ImageData data = new ImageData(w * scale, h * scale, 24, new PaletteData(0xFF0000, 0x00FF00, 0x0000FF));
			data.alphaData = new byte[w * scale * h * scale];
			for (int[] p : pixels) {
				for (int dx = 0; dx < scale; dx++) {
					for (int dy = 0; dy < scale; dy++) {
						int x = p[0] * scale + dx, y = p[1] * scale + dy;
						data.setPixel(x, y, rgb);
						data.setAlpha(x, y, 255);
					}
				}
			}
			return data;
		};
	}

	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		WBIImageDescriptor other = (WBIImageDescriptor) obj;
		return flags == other.flags
				&& (baseImageKey == null ? other.baseImageKey == null : baseImageKey.equals(other.baseImageKey));
	}

	public int hashCode() {
		return (baseImageKey == null ? 0 : baseImageKey.hashCode()) * 31 + flags;
	}
}
