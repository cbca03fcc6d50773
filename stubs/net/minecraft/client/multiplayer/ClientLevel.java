// Stand-in for Minecraft's ClientLevel: the joined world, with no contents.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
