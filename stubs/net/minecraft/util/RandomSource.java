// Stand-in for Minecraft's RandomSource: the random source a sound instance is made with; nothing here draws from it.
package net.minecraft.util;

public class RandomSource {}
