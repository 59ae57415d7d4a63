// Stand-in for Forge's PlayerInteractEvent and the kinds the mod handles.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class PlayerInteractEvent extends PlayerEvent {
	private final BlockPos pos;
	private InteractionResult cancellationResult = InteractionResult.PASS;

	/**
	 * The hand argument is dropped here, while Forge's event keeps it and returns it from getHand.
	 */
	public PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos) {
		super(player);
		this.pos = pos;
	}

	public BlockPos getPos() { return pos; }

	public InteractionResult getCancellationResult() { return cancellationResult; }

	public void setCancellationResult(InteractionResult result) { this.cancellationResult = result; }

	public static class RightClickItem extends PlayerInteractEvent {
		public RightClickItem(Player player, InteractionHand hand) {
			super(player, hand, player.m_20183_());
		}
	}

	public static class RightClickBlock extends PlayerInteractEvent {
		/**
		 * The face is dropped here, while Forge's event returns it from getFace.
		 */
		public RightClickBlock(Player player, InteractionHand hand, BlockPos pos, Direction face) {
			super(player, hand, pos);
		}
	}

	public static class LeftClickBlock extends PlayerInteractEvent {
		public LeftClickBlock(Player player, BlockPos pos, Direction face) {
			super(player, InteractionHand.MAIN_HAND, pos);
		}
	}

	public static class EntityInteract extends PlayerInteractEvent {
		private final Entity target;

		public EntityInteract(Player player, InteractionHand hand, Entity target) {
			super(player, hand, target.m_20183_());
			this.target = target;
		}

		public Entity getTarget() { return target; }
	}
}
