// Stand-in for the game class SoundEvents: the sounds the mod names.
package net.minecraft.sounds;

/**
 * Each constant is just its id text without a namespace; the game's events hold a ResourceLocation
 * such as minecraft:block.bell.use.
 */
public class SoundEvents {
	public static final SoundEvent f_11699_ = new SoundEvent("block.bell.use");
	public static final SoundEvent f_11745_ = new SoundEvent("block.chain.place");
	public static final SoundEvent f_11781_ = new SoundEvent("item.bucket.fill");
	public static final SoundEvent f_11937_ = new SoundEvent("block.fire.extinguish");
	public static final SoundEvent f_11942_ = new SoundEvent("item.flintandsteel.use");
	public static final SoundEvent f_12055_ = new SoundEvent("block.iron_door.close");
	public static final SoundEvent f_12089_ = new SoundEvent("entity.lightning_bolt.impact");
	public static final SoundEvent f_12287_ = new SoundEvent("block.portal.travel");
	public static final SoundEvent f_12437_ = new SoundEvent("entity.splash_potion.throw");
	public static final SoundEvent f_12503_ = new SoundEvent("entity.villager.ambient");
	public static final SoundEvent f_12505_ = new SoundEvent("entity.villager.death");
	public static final SoundEvent f_12506_ = new SoundEvent("entity.villager.hurt");
	public static final SoundEvent f_12507_ = new SoundEvent("entity.villager.no");
	public static final SoundEvent f_12509_ = new SoundEvent("entity.villager.yes");
	public static final SoundEvent f_12512_ = new SoundEvent("entity.tnt.primed");
	public static final SoundEvent f_12600_ = new SoundEvent("entity.zombie.attack_iron_door");
}
