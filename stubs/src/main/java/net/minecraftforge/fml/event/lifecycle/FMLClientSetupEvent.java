// Stand-in for Forge's FMLClientSetupEvent: queued work runs at once on the calling thread.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
	public void enqueueWork(Runnable work) { work.run(); }
}
