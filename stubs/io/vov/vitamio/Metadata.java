/*
 * Stand-in for Vitamio's io.vov.vitamio.Metadata (not served by any registry): the type of a
 * player's metadata. The stand-in MediaPlayer has no getMetadata, so none is ever made.
 */
package io.vov.vitamio;

public class Metadata {
}
