// Stand-in for the game class SoundEvent: the game plays sounds, the stand-in only names them.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
