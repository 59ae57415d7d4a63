// Stand-in for the game class EntityType: factory and size.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
	public static final EntityType<Player> PLAYER = new EntityType<>(null, 0.6F, 1.8F);
	public static final EntityType<ItemEntity> ITEM = new EntityType<>(ItemEntity::new, 0.25F, 0.25F);
	public static final EntityType<PrimedTnt> TNT = new EntityType<>(PrimedTnt::new, 0.98F, 0.98F);
	public static final EntityType<ThrownPotion> POTION = new EntityType<>(ThrownPotion::new, 0.25F, 0.25F);
	public static final EntityType<Villager> VILLAGER = new EntityType<>(Villager::new, 0.6F, 1.95F);
	private final EntityFactory<T> factory;
	private final float width, height;

	private EntityType(EntityFactory<T> factory, float width, float height) {
		this.factory = factory;
		this.width = width;
		this.height = height;
	}

	public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

	public float getWidth() { return width; }

	public float getHeight() { return height; }

	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private float width = 0.6F, height = 1.8F;

		private Builder(EntityFactory<T> factory) {
			this.factory = factory;
		}

		/**
		 * The category is dropped in this stub, while the game's builder keeps it on the built
		 * type.
		 */
		public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
			return new Builder<>(factory);
		}

		public Builder<T> m_20699_(float width, float height) {
			this.width = width;
			this.height = height;
			return this;
		}

		/**
		 * The range is ignored in this stub, while the game keeps it for the built type.
		 */
		public Builder<T> m_20702_(int range) { return this; }

		public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, width, height); }
	}
}
