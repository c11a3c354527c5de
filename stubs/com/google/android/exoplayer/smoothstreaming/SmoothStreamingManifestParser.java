/*
 * Stand-in for ExoPlayer r1.1
 * com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifestParser (not served by any
 * registry): reads a Smooth Streaming manifest (SmoothStreamingMedia, its StreamIndex elements and
 * their QualityLevel elements) into a SmoothStreamingManifest.
 */
package com.google.android.exoplayer.smoothstreaming;

import android.util.Xml;

import com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifest.StreamElement;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifest.TrackElement;
import com.google.android.exoplayer.util.ManifestParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SmoothStreamingManifestParser implements ManifestParser<SmoothStreamingManifest> {

	@Override
	public SmoothStreamingManifest parse(InputStream inputStream) throws IOException {
		try {
			XmlPullParser xml = Xml.newPullParser();
			xml.setInput(inputStream, null);
			if (xml.nextTag() != XmlPullParser.START_TAG || !"SmoothStreamingMedia".equals(xml.getName())) {
				throw new IOException("Not a Smooth Streaming manifest: " + xml.getName());
			}
			ArrayList<StreamElement> streamElements = new ArrayList<StreamElement>();
			ArrayList<TrackElement> tracks = null;
			int type = StreamElement.TYPE_UNKNOWN;
			for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event == XmlPullParser.START_TAG && "StreamIndex".equals(xml.getName())) {
					type = parseType(xml.getAttributeValue(null, "Type"));
					tracks = new ArrayList<TrackElement>();
				} else if (event == XmlPullParser.START_TAG && "QualityLevel".equals(xml.getName())
						&& tracks != null) {
					// Only frame size is read from each QualityLevel; ExoPlayer's parser also
					// reads bitrate, codec data and each stream's chunk times.
					tracks.add(new TrackElement(parseSize(xml, "MaxWidth", "Width"),
							parseSize(xml, "MaxHeight", "Height")));
				} else if (event == XmlPullParser.END_TAG && "StreamIndex".equals(xml.getName())) {
					streamElements.add(new StreamElement(type, tracks.toArray(new TrackElement[tracks.size()])));
					tracks = null;
				}
			}
			return new SmoothStreamingManifest(streamElements.toArray(new StreamElement[streamElements.size()]));
		} catch (XmlPullParserException e) {
			throw new IOException(e);
		} catch (NumberFormatException e) {
			throw new IOException(e);
		}
	}

	private static int parseType(String type) {
		if ("video".equalsIgnoreCase(type)) {
			return StreamElement.TYPE_VIDEO;
		} else if ("audio".equalsIgnoreCase(type)) {
			return StreamElement.TYPE_AUDIO;
		} else if ("text".equalsIgnoreCase(type)) {
			return StreamElement.TYPE_TEXT;
		}
		return StreamElement.TYPE_UNKNOWN;
	}

	private static int parseSize(XmlPullParser xml, String name, String otherName) {
		String value = xml.getAttributeValue(null, name);
		if (value == null) {
			value = xml.getAttributeValue(null, otherName);
		}
		return value == null ? -1 : Integer.parseInt(value);
	}
}
