/*
 * Client-side checks for the citizen renderers and for the restraint arm pose, render layer, swing
 * stop and screen block. draw() renders an entity into a recording sink, keyed by texture, and
 * posed() and arms() read the two arm parts of a humanoid model. holding() puts an item into a
 * player's slot, and the pose and tick code read the item from there. The restraint test writes
 * the Minecraft fields f_91073_, f_91074_ and screen, then sets them back to null at its end, so
 * those writes and the reset must stay paired.
 */
package net.mcreator.citylaw;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

class ClientTest {
	/**
	 * The plain citizen type must draw this villager texture as its clothing, and every other type
	 * must draw its own packaged file.
	 */
	private static final ResourceLocation PLAINS = new ResourceLocation("minecraft", "textures/entity/villager/type/plains.png");

	/** Renders the entity and returns the corners drawn under each texture, in drawing order. */
	private static <T extends LivingEntity> Map<ResourceLocation, List<float[]>> draw(LivingEntityRenderer<T, ?> renderer, T entity) {
		// A LinkedHashMap keeps the textures in the order they were first drawn; the citizen test
		// depends on this when it takes the second key as the clothing layer.
		Map<ResourceLocation, List<float[]>> drawn = new LinkedHashMap<>();
		// Every buffer request returns a sink that keeps only x, y and z under the render type's
		// texture and ignores overlay and light, so each vertex call adds exactly one corner
		// entry.
		renderer.render(entity, 0.0F, new PoseStack(), type -> (x, y, z, overlay, light) ->
				drawn.computeIfAbsent(type.texture(), t -> new ArrayList<>()).add(new float[] {x, y, z}), 15728880);
		return drawn;
	}

	/**
	 * The texture counts as packaged when the class loader finds a resource at
	 * assets/<namespace>/<path>; a null URL means it does not.
	 */
	private static boolean shipped(ResourceLocation texture) {
		return ClientTest.class.getClassLoader().getResource("assets/" + texture.getNamespace() + "/" + texture.getPath()) != null;
	}

	/**
	 * Overwrites slot f_35977_ of m_150109_ with a new stack of the item and returns the same
	 * player, so the call can wrap a constructor.
	 */
	private static <P extends AbstractClientPlayer> P holding(P player, Item item) {
		player.m_150109_().m_6836_(player.m_150109_().f_35977_, new ItemStack(item));
		return player;
	}

	/** Poses the model as the game does: the held item's client extensions give the arm pose, whose transformer runs. */
	private static float[] posed(HumanoidModel<?> model, AbstractClientPlayer player) {
		// The pose is picked from the client extensions of the m_21205_ stack, and its transform
		// writes into the given model in place; arms() then reads those values back.
		ItemStack stack = player.m_21205_();
		IClientItemExtensions.of(stack).getArmPose(player, InteractionHand.MAIN_HAND, stack).applyTransform(model, player, HumanoidArm.RIGHT);
		return arms(model);
	}

	/**
	 * Eight floats: f_104200_, f_104203_, f_104204_ and f_104205_ of f_102811_, then the same four
	 * fields of f_102812_. Every expected array in the tests follows this layout.
	 */
	private static float[] arms(HumanoidModel<?> model) {
		return new float[] {model.f_102811_.f_104200_, model.f_102811_.f_104203_, model.f_102811_.f_104204_, model.f_102811_.f_104205_,
				model.f_102812_.f_104200_, model.f_102812_.f_104203_, model.f_102812_.f_104204_, model.f_102812_.f_104205_};
	}

	/**
	 * Mean first coordinate of the corners from index from (inclusive) to to (exclusive). If from
	 * equals to, float division 0/0 gives NaN.
	 */
	private static float centreX(List<float[]> corners, int from, int to) {
		float sum = 0;
		for (int i = from; i < to; i++) sum += corners.get(i)[0];
		return sum / (to - from);
	}

	// J14
	@Test
	void everyCitizenTypeDrawsTheVillagerAtFifteenSixteenthsWithItsClothing() {
		ServerLevel level = Fixture.server().overworld();
		// The same checks run for all six registered citizen types, and the message argument names
		// the type that fails.
		for (String type : new String[] {"doctor", "police", "firefighter", "assassin", "judge", "citizen"}) {
			EntityType<?> entityType = Registry.get(Registries.f_256939_).get(new ResourceLocation("citylaw", type));
			CityLawCore.CitizenRenderer renderer =
					assertInstanceOf(CityLawCore.CitizenRenderer.class, Minecraft.m_91087_().renderers.get(entityType), type);
			CityLawCore.Citizen citizen = (CityLawCore.Citizen) entityType.m_20615_(level);
			Map<ResourceLocation, List<float[]>> drawn = draw(renderer, citizen);
			// Exactly two textures must be drawn: the base first, then the clothing.
			assertEquals(2, drawn.size(), type);
			ResourceLocation clothing = new ArrayList<>(drawn.keySet()).get(1);
			assertEquals(type.equals("citizen"), clothing.equals(PLAINS), type);
			assertTrue(clothing.equals(PLAINS) || shipped(clothing), clothing.toString());
			// The villager is 8 pixels wide: half a block, scaled to 15/16.
			float maxX = 0;
			// maxX starts at 0, so the test expects at least one clothing corner at positive x.
			for (float[] corner : drawn.get(clothing)) maxX = Math.max(maxX, corner[0]);
			// Worked number: half of the 0.5-block width is 0.25, and 0.25 × 15 / 16 = 0.234375,
			// within 1e-6.
			assertEquals(0.25F * 15 / 16, maxX, 1e-6F, type);

			// An invisible citizen must draw nothing at all, not even the base layer.
			citizen.setInvisible(true);
			assertTrue(draw(renderer, citizen).isEmpty(), type);
		}
	}

	// J27
	@Test
	void restraintsPoseArmsDrawTheirLayerStopSwingsAndBlockContainerScreens() {
		// The call's only use is to run Fixture's static block, which boots the mod before any
		// client object is built.
		Fixture.server();
		Minecraft mc = Minecraft.m_91087_();
		ClientLevel level = new ClientLevel();
		// The level goes onto the shared Minecraft instance, so it has to be cleared again at the
		// end of the test.
		mc.f_91073_ = level;
		LocalPlayer cuffed = holding(new LocalPlayer(level, "Cuffed"), CityLawRestraint.CUFFS_WORN);
		AbstractClientPlayer roped = holding(new AbstractClientPlayer(level, "Roped", true), CityLawRestraint.ROPE_WORN);
		level.m_7967_(cuffed);
		level.m_7967_(roped);
		assertTrue(shipped(CityLawRestraint.Client.CUFF_TEX) && shipped(CityLawRestraint.Client.ROPE_TEX));

		// Cuffed: arms forward (higher when crouching) and turned inward; the layer draws a band on each
		// arm, then a chain of links between them, and leaves the arms as posed.
		PlayerRenderer wide = mc.playerRenderers.get("default");
		cuffed.setShiftKeyDown(true);
		// Crouching raises the arms: the second value reads -1.3 when crouched and -0.9 when
		// standing.
		assertEquals(-1.3F, posed(wide.getModel(), cuffed)[1]);
		cuffed.setShiftKeyDown(false);
		float[] arms = posed(wide.getModel(), cuffed);
		// The two arms mirror each other: -5 and 5 in the first field, and -0.35 and 0.35 in the
		// third, which is the inward turn.
		assertArrayEquals(new float[] {-5, -0.9F, -0.35F, 0, 5, -0.9F, 0.35F, 0}, arms);
		List<float[]> cuffs = draw(wide, cuffed).get(CityLawRestraint.Client.CUFF_TEX);
		// The first eight corners must lie left of centre and the next eight right of it, so the
		// left band is drawn first.
		assertTrue(centreX(cuffs, 0, 8) < 0 && centreX(cuffs, 8, 16) > 0, "a band on each arm");
		// After the 16 band corners, each link adds 8 corners. At least 3 links are required, and
		// a leftover under 8 fails. Example: 48 corners give (48 - 16) / 8 = 4 links.
		assertTrue(cuffs.size() >= 16 + 3 * 8 && cuffs.size() % 8 == 0, "links: " + (cuffs.size() - 16) / 8);
		// The array posed before drawing must match the model after drawing, which catches any arm
		// change the layer leaves behind.
		assertArrayEquals(arms, arms(wide.getModel()));

		// Roped (slim skin): the layer draws the 15-pixel rope box only and puts the arms back;
		// the pose hangs the arms down, one pixel in.
		PlayerRenderer slim = mc.playerRenderers.get("slim");
		// Snapshot taken before drawing; the rope layer has to put these values back.
		float[] rest = arms(slim.getModel());
		Map<ResourceLocation, List<float[]>> drawn = draw(slim, roped);
		List<float[]> rope = drawn.get(CityLawRestraint.Client.ROPE_TEX);
		assertEquals(8, rope.size());
		// Corner 7 minus corner 0 on x is the rope box width: 15 pixels, or 15/16 of a block.
		assertEquals(15 / 16F, rope.get(7)[0] - rope.get(0)[0], 1e-6F);
		assertNull(drawn.get(CityLawRestraint.Client.CUFF_TEX));
		assertArrayEquals(rest, arms(slim.getModel()));
		assertArrayEquals(new float[] {-4, -0.05F, 0, -0.06F, 4, -0.05F, 0, 0.06F}, posed(slim.getModel(), roped));

		// Swings stop at the end of a client tick for a player holding cuffs only.
		holding(roped, Items.f_42406_);
		cuffed.f_20911_ = roped.f_20911_ = true;
		cuffed.f_20921_ = roped.f_20921_ = 0.5F;
		mc.tick();
		// For cuffed, f_20911_ becomes false and f_20921_ and f_20920_ become zero; roped keeps
		// true and 0.5.
		assertEquals(List.of(false, 0.0F, 0.0F, true, 0.5F), List.of(cuffed.f_20911_, cuffed.f_20921_, cuffed.f_20920_, roped.f_20911_, roped.f_20921_));

		// While the local player holds a restraint a container screen is cancelled, another screen opens.
		mc.f_91074_ = cuffed;
		Screen container = new AbstractContainerScreen<>(cuffed.f_36095_);
		Screen pause = new Screen();
		mc.setScreen(container);
		// The container screen is refused outright, which leaves screen null.
		assertNull(mc.screen);
		mc.setScreen(pause);
		assertSame(pause, mc.screen);
		// Once the held item is no longer a restraint, the same container screen opens.
		holding(cuffed, Items.f_42406_);
		mc.setScreen(container);
		assertSame(container, mc.screen);
		// These shared Minecraft fields are reset so later tests do not start with this level,
		// player or screen.
		mc.f_91073_ = null;
		mc.f_91074_ = null;
		mc.screen = null;
	}
}
