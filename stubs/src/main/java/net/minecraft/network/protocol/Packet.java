// Stand-in for the game interface Packet.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
