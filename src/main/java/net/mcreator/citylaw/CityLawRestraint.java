package net.mcreator.citylaw;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Handcuffs and ropes: the worn restraint items, server-side enforcement while a
 * player is restrained, and the client-side arm poses and render layer.
 */
public class CityLawRestraint {
	public static final String MODID = "citylaw";
	public static Item CUFFS_WORN;
	public static Item ROPE_WORN;

	/** Worn restraint item; the arm pose depends on whether it is the rope variant. */
	public static class RestraintItem extends Item {
		public RestraintItem() {
			super(new Item.Properties().m_41487_(1));
		}

		@Override
		public void initializeClient(Consumer<IClientItemExtensions> consumer) {
			consumer.accept(new IClientItemExtensions() {
				@Override
				public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
					// Any stack that is not the rope item, cuffs included, gets the cuffed pose.
					return stack.m_150930_(ROPE_WORN) ? Client.ropePose() : Client.cuffPose();
				}
			});
		}
	}

	@Mod.EventBusSubscriber(modid = MODID)
	public static class Wearing {
		/**
		 * While restrained: close any open container, keep the matching restraint
		 * in the offhand and make the selected hotbar slot hold a restraint. When
		 * released, every restraint item is removed from the inventory.
		 */
		@SubscribeEvent
		public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
			// The tick event fires in both phases. Acting only at END runs the enforcement once
			// per tick, after the player's own update.
			if (event.phase != TickEvent.Phase.END)
				return;
			if (event.player instanceof ServerPlayer player) {
				boolean bound = CityLawJustice.isRestrained(player);
				if (bound && player.f_36096_ != player.f_36095_) {
					player.m_6915_();
				}
				Item want = CityLawJustice.isRoped(player) ? ROPE_WORN : CUFFS_WORN;
				Inventory inv = player.m_150109_();
				// Every unbound player reaches this on every tick, so each of them has all
				// inventory slots scanned each tick.
				if (!bound) {
					// Released: remove the restraint wherever it sits.
					for (int i = 0; i < inv.m_6643_(); i++) {
						if (isRestraint(inv.m_8020_(i))) {
							inv.m_6836_(i, ItemStack.f_41583_);
						}
					}
					return;
				}
				ItemStack worn = inv.f_35976_.get(0);
				// Put the matching restraint in the offhand; whatever was there goes back into
				// the inventory, or is dropped if it does not fit.
				if (!worn.m_150930_(want)) {
					// A copy is taken before the slot is overwritten, so the previous offhand item
					// can still be re-added or dropped.
					ItemStack old = worn.m_41777_();
					inv.f_35976_.set(0, new ItemStack(want));
					if (!old.m_41619_() && !inv.m_36054_(old))
						player.m_36176_(old, false);
				}
				// The selected slot must hold the restraint as well.
				if (inv.m_36056_().m_150930_(want))
					return;
				int find = -1;
				for (int i = 0; i < inv.m_6643_(); i++) {
					if (inv.m_8020_(i).m_150930_(want)) {
						find = i;
						break;
					}
				}
				if (find < 0) {
					// No matching restraint in the inventory: put one into the selected slot
					// and move the held item elsewhere, or drop it.
					ItemStack old = inv.m_36056_().m_41777_();
					inv.m_6836_(inv.f_35977_, new ItemStack(want));
					if (!old.m_41619_() && !inv.m_36054_(old))
						player.m_36176_(old, false);
				} else if (find < 9) {
					inv.f_35977_ = find;
					// The server changed the selected slot itself, so the client must be told.
					// Otherwise the two would disagree about the held item.
					player.f_8906_.m_9829_(new ClientboundSetCarriedItemPacket(find));
				} else {
					// A restraint outside the hotbar is swapped with the held item through copies.
					// The held item ends up in that slot.
					ItemStack old = inv.m_36056_().m_41777_();
					inv.m_6836_(inv.f_35977_, inv.m_8020_(find).m_41777_());
					inv.m_6836_(find, old);
				}
			}
		}

		@SubscribeEvent
		public static void onToss(ItemTossEvent event) {
			// Restraints cannot be tossed; put the stack back into the inventory.
			if (isRestraint(event.getEntity().m_32055_())) {
				// The toss has already taken the stack out of the inventory. Cancelling only stops
				// the item entity, so without re-adding the stack it would be lost.
				event.setCanceled(true);
				event.getPlayer().m_150109_().m_36054_(event.getEntity().m_32055_().m_41777_());
			}
		}

		@SubscribeEvent
		public static void onDrops(LivingDropsEvent event) {
			// Restraints never drop on death.
			event.getDrops().removeIf(drop -> isRestraint(drop.m_32055_()));
		}

		static boolean isRestraint(ItemStack stack) {
			return stack.m_150930_(CUFFS_WORN) || stack.m_150930_(ROPE_WORN);
		}
	}

	/** Client: arm poses for the restraints and the model layer for the drawn cuffs and rope. */
	public static class Client {
		public static final ModelLayerLocation LAYER =
				new ModelLayerLocation(new ResourceLocation(MODID, "restraint"), "main");
		public static final ResourceLocation CUFF_TEX = new ResourceLocation(MODID, "textures/entity/restraint/cuffs.png");
		public static final ResourceLocation ROPE_TEX = new ResourceLocation(MODID, "textures/entity/restraint/rope.png");
		// Standing cuffed pose: arms raised forward by ARM_X and turned inward by ARM_Y.
		public static final float ARM_X = -0.9f;
		public static final float ARM_Y = 0.35f;

		private static HumanoidModel.ArmPose cuffPose;
		private static HumanoidModel.ArmPose ropePose;

		/**
		 * The pose is created once and cached. onClientSetup creates both poses on the main thread
		 * before any rendering asks for them.
		 */
		public static HumanoidModel.ArmPose cuffPose() {
			if (cuffPose == null)
				cuffPose = HumanoidModel.ArmPose.create("CITYLAW_CUFFED", true,
						(model, entity, arm) -> poseCuffed(model, entity.m_6047_()));
			return cuffPose;
		}

		public static HumanoidModel.ArmPose ropePose() {
			if (ropePose == null)
				ropePose = HumanoidModel.ArmPose.create("CITYLAW_ROPED", true,
						(model, entity, arm) -> poseRoped(model, entity.m_6047_()));
			return ropePose;
		}

		/** Arms forward and turned together. */
		public static void poseCuffed(HumanoidModel<?> model, boolean crouching) {
			// Angles are in radians. -0.9 is about 52 degrees forward, and crouching raises this
			// to -1.3, about 74 degrees.
			float x = crouching ? -1.3f : ARM_X;
			model.f_102811_.f_104203_ = x;
			// The two arms take opposite signs of ARM_Y, so they mirror each other and turn
			// towards the middle.
			model.f_102811_.f_104204_ = -ARM_Y;
			model.f_102811_.f_104205_ = 0.0f;
			model.f_102812_.f_104203_ = x;
			model.f_102812_.f_104204_ = ARM_Y;
			model.f_102812_.f_104205_ = 0.0f;
		}

		/** Arms hanging down, moved in towards the body. */
		public static void poseRoped(HumanoidModel<?> model, boolean crouching) {
			float x = crouching ? 0.1f : -0.05f;
			// These offsets move each arm one pixel inward from the -5/5 that resetArms restores.
			model.f_102811_.f_104200_ = -4.0f;
			model.f_102812_.f_104200_ = 4.0f;
			model.f_102811_.f_104203_ = x;
			model.f_102811_.f_104204_ = 0.0f;
			model.f_102811_.f_104205_ = -0.06f;
			model.f_102812_.f_104203_ = x;
			model.f_102812_.f_104204_ = 0.0f;
			model.f_102812_.f_104205_ = 0.06f;
		}

		/** Restores the default horizontal arm positions. */
		public static void resetArms(HumanoidModel<?> model) {
			// These values must match what poseRoped changes, because nothing else undoes those
			// offsets.
			model.f_102811_.f_104200_ = -5.0f;
			model.f_102812_.f_104200_ = 5.0f;
		}

		public static LayerDefinition createLayer() {
			MeshDefinition mesh = new MeshDefinition();
			PartDefinition root = mesh.m_171576_();
			// A wrist band and a single chain link for the cuffs.
			root.m_171599_("band", CubeListBuilder.m_171558_()
					.m_171514_(0, 0)
					.m_171481_(-3.0f, -1.5f, -3.0f, 6.0f, 3.0f, 6.0f),
					PartPose.f_171404_);
			// The link texture starts at v=10, below the band's 6x3x6 box, whose texture area is 9
			// pixels tall. This keeps the two from overlapping on the same texture.
			root.m_171599_("link", CubeListBuilder.m_171558_()
					.m_171514_(0, 10)
					.m_171481_(-1.0f, -0.5f, -0.5f, 2.0f, 1.0f, 1.0f),
					PartPose.f_171404_);
			// Rope: a 15x6x6 box around the body.
			root.m_171599_("rope", CubeListBuilder.m_171558_()
					.m_171514_(0, 0)
					.m_171481_(-7.5f, 4.0f, -3.0f, 15.0f, 6.0f, 6.0f),
					PartPose.f_171404_);
			// The band and rope both start at texture offset 0,0. They never share a texture,
			// since cuffs and rope are drawn with separate images.
			return LayerDefinition.m_171565_(mesh, 64, 64);
		}
	}

	@Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
	public static class ClientRegistration {
		@SubscribeEvent
		public static void onClientSetup(FMLClientSetupEvent event) {
			event.enqueueWork(() -> {
				Client.cuffPose();
				Client.ropePose();
			});
		}

		@SubscribeEvent
		public static void onLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
			event.registerLayerDefinition(Client.LAYER, Client::createLayer);
		}

		@SubscribeEvent
		public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
			for (String skin : event.getSkins()) {
				PlayerRenderer renderer = event.getSkin(skin);
				// A skin name can have no renderer, and those are skipped.
				if (renderer != null)
					renderer.m_115326_(new RestraintLayer(renderer, event.getEntityModels().m_171103_(Client.LAYER)));
			}
		}
	}

	/** Stops the swing animation of every player holding a restraint. */
	@Mod.EventBusSubscriber(modid = MODID, value = Dist.CLIENT)
	public static class SwingBlocker {
		@SubscribeEvent
		public static void onClientTick(TickEvent.ClientTickEvent event) {
			if (event.phase != TickEvent.Phase.END)
				return;
			ClientLevel level = Minecraft.m_91087_().f_91073_;
			if (level == null)
				return;
			for (Player entity : level.m_6907_()) {
				ItemStack main = entity.m_21205_();
				if (!main.m_150930_(CUFFS_WORN) && !main.m_150930_(ROPE_WORN))
					continue;
				// This runs every client tick for every player holding a restraint in the main
				// hand, so swing state set during the tick is cleared at its end.
				entity.f_20911_ = false;
				entity.f_20921_ = 0.0f;
				entity.f_20920_ = 0.0f;
			}
		}
	}

	/** Cancels container screens while the local player holds a restraint in either hand. */
	@Mod.EventBusSubscriber(modid = MODID, value = Dist.CLIENT)
	public static class ScreenBlocker {
		@SubscribeEvent
		public static void onScreenOpen(ScreenEvent.Opening event) {
			LocalPlayer player = Minecraft.m_91087_().f_91074_;
			if (player == null || (!Wearing.isRestraint(player.m_21205_()) && !Wearing.isRestraint(player.m_21206_())))
				return;
			// Only container screens are stopped here, and only while a restraint is in a hand.
			// Other screens still open.
			if (event.getNewScreen() instanceof AbstractContainerScreen)
				event.setCanceled(true);
		}
	}

	/** Draws the rope around the body, or a band on each arm joined by a chain of links. */
	public static class RestraintLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
		private final ModelPart band;
		private final ModelPart link;
		private final ModelPart rope;

		public RestraintLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent,
				ModelPart root) {
			super(parent);
			this.band = root.m_171324_("band");
			this.link = root.m_171324_("link");
			this.rope = root.m_171324_("rope");
		}

		@Override
		public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player,
				float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw,
				float headPitch) {
			PlayerModel<AbstractClientPlayer> model = this.m_117386_();
			ItemStack main = player.m_21205_();
			boolean roped = main.m_150930_(ROPE_WORN);
			if (!roped && !main.m_150930_(CUFFS_WORN)) {
				// Not holding restraints: reset any pose we left behind.
				Client.resetArms(model);
				return;
			}
			if (player.m_20145_()) {
				Client.resetArms(model);
				return;
			}
			// Slim arms are one pixel narrower. The band is moved half a pixel in and scaled to
			// 0.85 in width and depth.
			boolean slim = "slim".equals(player.m_108564_());
			VertexConsumer buffer = buffers.m_6299_(
					RenderType.m_110458_(roped ? Client.ROPE_TEX : Client.CUFF_TEX));

			// The layer poses the shared model in place, so these rotations are saved first and
			// written back after drawing. Otherwise the restraint pose would stay on the model for
			// whatever is drawn after this layer.
			float[] saved = {model.f_102811_.f_104203_, model.f_102811_.f_104204_, model.f_102811_.f_104205_,
					model.f_102812_.f_104203_, model.f_102812_.f_104204_, model.f_102812_.f_104205_};
			if (roped)
				Client.poseRoped(model, player.m_6047_());
			if (roped) {
				// The rope follows the body; shifted slightly while crouching.
				pose.m_85836_();
				model.f_102810_.m_104299_(pose);
				if (player.m_6047_())
					pose.m_85837_(0, 0.015625, -0.059375);
				rope.m_104301_(pose, buffer, light, OverlayTexture.f_118083_);
				pose.m_85849_();
			} else {
				// One band per arm, then a chain of links between the two band origins.
				float rx = slim ? -0.5f : -1.0f;
				float lx = slim ? 0.5f : 1.0f;
				float cz = slim ? -0.5f : 0.0f;
				Vector3f a = drawBand(pose, buffer, light, model.f_102811_, rx, 8.2f, cz, slim);
				Vector3f b = drawBand(pose, buffer, light, model.f_102812_, lx, 8.2f, cz, slim);
				drawLink(pose, buffer, light, a, b, false);
			}
			model.f_102811_.f_104203_ = saved[0];
			model.f_102811_.f_104204_ = saved[1];
			model.f_102811_.f_104205_ = saved[2];
			model.f_102812_.f_104203_ = saved[3];
			model.f_102812_.f_104204_ = saved[4];
			model.f_102812_.f_104205_ = saved[5];
			// The saved rotations do not cover the arm x offsets that poseRoped moves, so they are
			// put back here.
			Client.resetArms(model);
		}

		/**
		 * Draws a band on the arm at the given pixel offset (narrower for slim arms)
		 * and returns the band origin in model space.
		 */
		private Vector3f drawBand(PoseStack pose, VertexConsumer buffer, int light,
				ModelPart arm, float x, float y, float z, boolean slim) {
			pose.m_85836_();
			arm.m_104299_(pose);
			// Offsets are given in model pixels and divided by 16 to get block units.
			pose.m_252880_(x / 16.0f, y / 16.0f, z / 16.0f);
			if (slim)
				pose.m_85841_(0.85f, 1.0f, 0.85f);
			this.band.m_104301_(pose, buffer, light, OverlayTexture.f_118083_);
			pose.m_85849_();

			// A second, empty stack gives the band origin relative to the player model only.
			// drawLink then adds that point under the outer pose, so the chain lands where the
			// bands were drawn.
			PoseStack local = new PoseStack();
			arm.m_104299_(local);
			local.m_252880_(x / 16.0f, y / 16.0f, z / 16.0f);
			Vector4f o = local.m_85850_().m_252922_().transform(new Vector4f(0, 0, 0, 1));
			return new Vector3f(o.x(), o.y(), o.z());
		}

		/** Draws a sagging chain of link cubes from a to b; a rope sags more. */
		private void drawLink(PoseStack pose, VertexConsumer buffer, int light, Vector3f a, Vector3f b, boolean rope) {
			Vector3f d = new Vector3f(b).sub(a);
			float length = d.length();
			// Bands this close together would give a zero direction vector, which cannot be
			// normalized for the rotation below.
			if (length < 1.0E-4f)
				return;
			// Links are spaced at most 0.1 blocks apart, and each link is 2 pixels (0.125) long,
			// so neighbours overlap. For example, bands 0.25 apart give ceil(2.5) = 3 segments,
			// which draws 4 links because both ends are included.
			int segments = Math.max(2, (int) Math.ceil(length / 0.1f));
			// The link mesh runs along x; rotate it onto the band-to-band axis.
			Quaternionf turn = new Quaternionf()
					.rotationTo(new Vector3f(1, 0, 0), new Vector3f(d).normalize());
			for (int i = 0; i <= segments; i++) {
				float t = (float) i / segments;
				// sin(pi*t) is 0 at both ends and 1 in the middle. The middle link is shifted by
				// 1.5/16 = 0.09375 in y, and since y points down in model space, the chain hangs.
				float sag = (float) Math.sin(Math.PI * t) * (rope ? 2.2f : 1.5f) / 16.0f;
				pose.m_85836_();
				pose.m_252880_(a.x() + d.x() * t, a.y() + d.y() * t + sag, a.z() + d.z() * t);
				pose.m_252781_(turn);
				// Turn every other link by 90 degrees about the chain axis.
				if (!rope && (i % 2) == 1)
					pose.m_252781_(Axis.f_252529_.m_252977_(90.0f));
				this.link.m_104301_(pose, buffer, light, OverlayTexture.f_118083_);
				pose.m_85849_();
			}
		}
	}
}
