// Stand-in for the game class MapColor: the map colours the mod names.
package net.minecraft.world.level.material;

public record MapColor(int id) {
	public static final MapColor f_283816_ = new MapColor(4);
	public static final MapColor f_283811_ = new MapColor(8);
	public static final MapColor f_283947_ = new MapColor(11);
	public static final MapColor f_283779_ = new MapColor(22);
	public static final MapColor f_283743_ = new MapColor(25);
	public static final MapColor f_283784_ = new MapColor(27);
	public static final MapColor f_283927_ = new MapColor(29);
}
