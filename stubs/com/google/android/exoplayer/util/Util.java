/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.util.Util (not served by any registry):
 * the helper that SmoothStreamingRendererBuilder calls.
 */
package com.google.android.exoplayer.util;

import java.util.List;

public final class Util {

	private Util() {
	}

	public static int[] toArray(List<Integer> list) {
		int[] array = new int[list.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = list.get(i);
		}
		return array;
	}
}
