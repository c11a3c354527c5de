/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.util.ManifestParser (not served by any
 * registry): turns a fetched manifest into its model.
 */
package com.google.android.exoplayer.util;

import java.io.IOException;
import java.io.InputStream;

public interface ManifestParser<T> {

	T parse(InputStream inputStream) throws IOException;
}
