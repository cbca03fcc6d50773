// Stand-in for Forge's GameShuttingDownEvent: posted once as the game ends.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class GameShuttingDownEvent extends Event {
}
