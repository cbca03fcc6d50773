/*
 * An album's id, title, artist and cover id, held as plain strings.
 */
package com.garrirex.juke.client.music;

public record JukeAlbum(String id, String title, String artist, String coverId) {
}
