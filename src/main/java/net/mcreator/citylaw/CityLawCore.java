/*
 * Defines a city-life mod in one class: six citizen mob types and their AI goals, a city pass,
 * bomb, taser and cash item, seven blocks, and the Forge handlers that register, spawn, loot and
 * render them. Registration.onRegister fills the public static fields inside its registry
 * callbacks, and most other members read those fields, so they stay null until that event has run.
 * Two paths carry state between classes: BombItem records placements in BOMB_SITES, which
 * BombEvents consumes when an explosion lands near one, and Citizen's periodic fire scan calls
 * reportFire, which writes Firefighter.alertedFire for FireResponseGoal to act on. TaserItem and
 * the police TaserGoal both end in fireTaser, so player and police shots share damage, effects and
 * particles. On the client, each type is drawn as a villager model with a clothing layer chosen by
 * type name.
 */
package net.mcreator.citylaw;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Holds no instance state: every field is static and assigned in Registration's callbacks, and
 * every nested type is static and reaches the others through those fields.
 */
@Mod(CityLawCore.MODID)
public class CityLawCore {
    /**
     * Namespace for every ResourceLocation, entity id string, event subscription and texture path
     * below; changing it renames all registered ids at once.
     */
    public static final String MODID = "citylaw";

    // === The six citizen types ===
    public static EntityType<Doctor> DOCTOR;
    /**
     * The entity type fields are assigned in the entity registry callback and then read by the
     * spawn-placement, attribute and renderer handlers, which depend on that callback having run
     * first.
     */
    public static EntityType<Police> POLICE;
    public static EntityType<Firefighter> FIREFIGHTER;
    public static EntityType<Assassin> ASSASSIN;
    public static EntityType<Judge> JUDGE;
    public static EntityType<Citizen> CITIZEN;

    // === Blocks ===
    public static Block MEDIC_STATION;
    public static Block POLICE_DESK;
    public static Block FIRE_ALARM;
    public static Block CONTRACT_TABLE;
    /**
     * REINFORCED_ALLOY is the only block here with extra behaviour: BombEvents removes it near
     * bomb blasts, and Registration gives it strength -1 and 3600000.
     */
    public static Block REINFORCED_ALLOY;
    public static Block CASH_STACK;
    public static Block CELL_MARKER;

    // === Items and spawn eggs ===
    public static Item DOCTOR_EGG;
    public static Item POLICE_EGG;
    public static Item FIREFIGHTER_EGG;
    public static Item ASSASSIN_EGG;
    public static Item JUDGE_EGG;
    public static Item CITIZEN_EGG;
    public static Item TASER;
    /**
     * CASH serves both as the currency Citizen accepts in its interaction handler and as the stack
     * CashEvents adds to every citizen's drops.
     */
    public static Item CASH;
    public static Item BOMB;
    /**
     * CITY_PASS is read when village chest loot tables load, so the item registry must have filled
     * it before then.
     */
    public static Item CITY_PASS;
    // cuffs/rope are defined in CityLawRestraint

    // City portal: using the pass flips you between the overworld and the City dimension.
    public static class CityPassItem extends Item {
        /**
         * Dimension key with namespace MODID and path "city2"; the pass compares the player's
         * current dimension against it, and the teleporter compares the destination against it to
         * pick its fallback height.
         */
        public static final ResourceKey<Level> CITY =
                ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(MODID, "city2"));

        public CityPassItem() {
            super(new Item.Properties().m_41487_(1));
        }

        /**
         * Runs its body only when level.f_46443_ is false and the player is a ServerPlayer. The
         * target is Level.f_46428_ only when the player stands in CITY; from any other dimension,
         * the nether included, the target is CITY.
         */
        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.m_21120_(hand);
            if (!level.f_46443_ && player instanceof ServerPlayer sp) {
                ResourceKey<Level> target = sp.m_9236_().m_46472_() == CITY ? Level.f_46428_ : CITY;
                ServerLevel dest = sp.f_8924_.m_129880_(target);
                // The server may have no level for the key; the player then gets a message and a
                // failure result, and the stack is left unchanged.
                if (dest == null) {
                    sp.m_213846_(Component.m_237113_("The city dimension could not be found."));
                    return InteractionResultHolder.m_19100_(stack);
                }
                // A custom teleporter replaces the default placement: after the standard
                // reposition, the entity is moved to the surface of its own x/z column in the new
                // level.
                sp.changeDimension(dest, new net.minecraftforge.common.util.ITeleporter() {
                    @Override
                    public Entity placeEntity(Entity entity, ServerLevel from, ServerLevel to, float yaw,
                                              java.util.function.Function<Boolean, Entity> repositionEntity) {
                        Entity moved = repositionEntity.apply(false);
                        // Land on the surface; fall back to a fixed height if the heightmap is unusable.
                        BlockPos pos = moved.m_20183_();
                        // Touches the destination column before its heightmap is read on the next
                        // line, so the height lookup happens after this access.
                        to.m_46865_(pos);
                        BlockPos top = to.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos);
                        int y = top.m_123342_();
                        // A height at or just above the bottom, or at or past the top, is
                        // rejected. In CITY the fallback is CityLawWorldGen.GROUND + 1; elsewhere
                        // it is m_5736_() + 1 but never below 64, so a value of 62 gives max(63,
                        // 64) = 64.
                        if (y <= to.m_141937_() + 1 || y >= to.m_151558_()) {
                            y = to.m_46472_() == CityPassItem.CITY ? CityLawWorldGen.GROUND + 1 : Math.max(to.m_5736_() + 1, 64);
                        }
                        // Adding 0.5 centres the entity in its block column; x and z match the
                        // arrival position, only y is replaced.
                        moved.m_6021_(pos.m_123341_() + 0.5, y, pos.m_123343_() + 0.5);
                        return moved;
                    }
                });
                // The sound goes through the level the pass was used in, after the dimension
                // change has been requested.
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12287_,
                        SoundSource.PLAYERS, 0.4F, 1.4F);
            }
            // Both sides reach this return; only the server took the teleport branch, and the flag
            // passed tells the result which side produced it.
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
    }

    // City portal: the pass can be found in village chest loot.
    @Mod.EventBusSubscriber(modid = MODID)
    public static class LootEvents {
        /**
         * Any table whose name starts with the village chest prefix, whatever the village type,
         * gets one extra pool. That pool rolls once and is gated by a 0.3 random-chance condition,
         * so roughly three such chests in ten hold a single pass.
         */
        @SubscribeEvent
        public static void onLootLoad(net.minecraftforge.event.LootTableLoadEvent event) {
            if (!event.getName().toString().startsWith("minecraft:chests/village/")) return;
            event.getTable().addPool(net.minecraft.world.level.storage.loot.LootPool.m_79043_()
                    .m_165133_(net.minecraft.world.level.storage.loot.providers.number.ConstantValue.m_165692_(1.0F))
                    .m_79076_(net.minecraft.world.level.storage.loot.entries.LootItem.m_79579_(CITY_PASS))
                    .m_79080_(net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition.m_81927_(0.3F))
                    .name("citylaw_city_pass")
                    .m_79082_());
        }
    }

    // Bomb: place it with right click; it burns 4 seconds, then detonates.
    public static class BombItem extends Item {
        /**
         * Passes 8 to the stack-size property; the pass and the taser pass 1 and cash passes 64.
         */
        public BombItem() {
            super(new Item.Properties().m_41487_(8));
        }

        /**
         * The TNT is spawned in the block adjacent to the clicked face, not in the clicked block.
         * Both sides run this method, but only the server spawns the TNT and records the site.
         */
        @Override
        public InteractionResult m_6225_(UseOnContext ctx) {
            Level level = ctx.m_43725_();
            BlockPos pos = ctx.m_8083_().m_121945_(ctx.m_43719_());
            if (!level.f_46443_) {
                // Centred in x and z at the bottom of the target block, with a null owner so no
                // igniter is recorded.
                PrimedTnt tnt = new PrimedTnt(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, null);
                tnt.m_32085_(80);
                level.m_7967_(tnt);
                level.m_5594_(null, pos, SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0F, 1.0F);
                // The entry expires at the current m_46467_ value plus 100, which is 20 ticks past
                // the 80-tick fuse and gives the detonation time to find its entry. Keys are
                // copies made by m_7949_.
                BOMB_SITES.put(pos.m_7949_(), level.m_46467_() + 100);
            }
            // A use without a player never consumes the item; with a player, one bomb is taken
            // unless the player's ability flag f_35937_ is set. This runs on both sides.
            if (ctx.m_43723_() != null && !ctx.m_43723_().m_150110_().f_35937_) {
                ctx.m_43722_().m_41774_(1);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
    }

    // Recent bomb placements with their expiry tick; bomb explosions also break nearby reinforced alloy.
    public static final Map<BlockPos, Long> BOMB_SITES = new HashMap<>();

    /**
     * BOMB_SITES is one static map for every level, so entries hold positions only and are matched
     * against explosions purely by coordinates.
     */
    @Mod.EventBusSubscriber(modid = MODID)
    public static class BombEvents {
        /**
         * Any explosion counts, not only this mod's TNT: if its centre lies within 3 blocks of a
         * live site, that site is consumed and the alloy sweep runs. For example, a site at
         * (10,64,10) matches a blast centred at (11.5,64.2,10.5), since the floored centre
         * (11,64,10) is 1 block away.
         */
        @SubscribeEvent
        public static void onExplosion(net.minecraftforge.event.level.ExplosionEvent.Detonate event) {
            Level level = event.getLevel();
            Vec3 c = event.getExplosion().getPosition();
            BlockPos center = BlockPos.m_274446_(c);
            // Stale sites are pruned first; then matching sites are consumed, and only that removal
            // makes the explosion a bomb's. Distances compare squared, so 9.0 is 3 blocks, the same
            // reach as the ±3 scan below.
            BOMB_SITES.values().removeIf(expiry -> expiry < level.m_46467_());
            // removeIf returns true if it removed any entry, so one blast consumes every site near
            // it, and a second blast at the same spot no longer counts.
            boolean fromBomb = BOMB_SITES.keySet().removeIf(site -> site.m_123331_(center) < 9.0);
            if (!fromBomb) return;
            // The 7×7×7 box is trimmed to a sphere by the squared-distance test; a corner such as
            // (+3,+3,+3) is 27 away squared and is skipped.
            for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-3, -3, -3), center.m_7918_(3, 3, 3))) {
                // This test uses <= 9.0, while matching a site uses < 9.0, so alloy exactly 3
                // blocks away is still removed.
                if (level.m_8055_(pos).m_60713_(REINFORCED_ALLOY) && pos.m_123331_(center) <= 9.0) {
                    // The only path in this file that removes alloy, since its strength of -1
                    // keeps it from being mined.
                    level.m_46961_(pos.m_7949_(), false);
                }
            }
        }
    }

    // Taser: zaps the living entity closest to the crosshair within range.
    public static class TaserItem extends Item {
        /**
         * Stack size 1 plus a second property of 64; each successful zap calls m_41622_ with 1 and
         * a callback for the hand used.
         */
        public TaserItem() {
            super(new Item.Properties().m_41487_(1).m_41503_(64));
        }

        /**
         * On the server a miss returns before the cooldown line, so missing costs nothing there;
         * the client skips the server block and always reaches the 40-tick cooldown.
         */
        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.m_21120_(hand);
            if (!level.f_46443_) {
                LivingEntity target = pickTarget(player, 12.0);
                if (target == null) return InteractionResultHolder.m_19100_(stack);
                CityLawCore.fireTaser(player, target);
                stack.m_41622_(1, player, p -> p.m_21190_(hand));
            }
            player.m_36335_().m_41524_(this, 40);
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }

        /**
         * Candidates come from the player's bounding box grown by range in every axis, a cube and
         * not a sphere, excluding the player and entities failing m_6084_. Each is scored by the
         * dot product of the look vector with the unit vector from eye to target eye, and the
         * highest score above the threshold wins.
         */
        private static LivingEntity pickTarget(Player player, double range) {
            Vec3 eye = player.m_146892_();
            Vec3 look = player.m_20154_();
            LivingEntity best = null;
            // The threshold is a cosine: acos(0.96) is about 16.3 degrees. A target dead ahead
            // scores near 1.0 and one 10 degrees off scores cos 10° ≈ 0.985, so the more central
            // target beats it.
            double bestDot = 0.96; // ~16 degree cone
            for (LivingEntity e : player.m_9236_().m_6443_(LivingEntity.class,
                    player.m_20191_().m_82400_(range), e -> e != player && e.m_6084_())) {
                Vec3 to = e.m_146892_().m_82546_(eye).m_82541_();
                double dot = to.m_82526_(look);
                if (dot > bestDot) {
                    bestDot = dot;
                    best = e;
                }
            }
            return best;
        }
    }

    // The taser bolt: every shooter (player or police) uses this single effect,
    // so all bolts look and hit the same.
    public static void fireTaser(LivingEntity source, LivingEntity target) {
        // Returns at once unless the source's level is a ServerLevel, so calls made on the client
        // do nothing.
        if (!(source.m_9236_() instanceof ServerLevel sl)) return;
        // One point of damage from a source built from the shooter's damage sources, then two
        // effects, each lasting 100 ticks at amplifier 4.
        target.m_6469_(source.m_269291_().m_269333_(source), 1F);
        target.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                net.minecraft.world.effect.MobEffects.f_19597_, 100, 4));
        target.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                net.minecraft.world.effect.MobEffects.f_19613_, 100, 4));
        // Light bolt: a fast line of electric sparks from muzzle to target.
        net.minecraft.world.phys.Vec3 a = source.m_146892_();
        net.minecraft.world.phys.Vec3 b = target.m_146892_();
        // About three particles per block: a 10-block shot gives 30 steps and, since i runs from 0
        // to steps inclusive, 31 particles. The minimum of 4 keeps very short shots visible and
        // keeps the divisor above zero when both eyes coincide.
        int steps = (int) Math.max(4, a.m_82554_(b) * 3);
        for (int i = 0; i <= steps; i++) {
            net.minecraft.world.phys.Vec3 p = a.m_165921_(b, i / (double) steps);
            sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_175830_,
                    p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.02, 0.02, 0.02, 0.0);
        }
        sl.m_5594_(null, source.m_20183_(), SoundEvents.f_12089_,
                SoundSource.HOSTILE, 0.35F, 1.8F);
    }

    // ===== Citizens =====

    // The unarmed everyday citizen; right-click one with cash to trade it for a random reward.
    public static class Citizen extends net.minecraft.world.entity.PathfinderMob {
        /**
         * Constructor shared by all six types through super calls. The door settings apply only if
         * the navigation is a GroundPathNavigation, and the path-type value of 0.0 for
         * DOOR_WOOD_CLOSED lets planned paths run through closed wooden doors that OpenDoorGoal
         * then opens.
         */
        public Citizen(EntityType<? extends net.minecraft.world.entity.PathfinderMob> type, Level level) {
            super(type, level);
            this.m_21530_();
            // Let citizens path through doors.
            if (this.m_21573_() instanceof net.minecraft.world.entity.ai.navigation.GroundPathNavigation gpn) {
                gpn.m_26477_(true);
                gpn.m_148214_(true);
            }
            // Applied whatever kind of navigation the mob has, unlike the two flags above.
            this.m_21441_(net.minecraft.world.level.pathfinder.BlockPathTypes.DOOR_WOOD_CLOSED, 0.0F);
        }

        /**
         * Base builder with three values. Police and Assassin start from it and set some of the
         * same keys again, for example f_22279_ becomes 0.38 for police and 0.4 for assassins.
         */
        public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder attributes() {
            return net.minecraft.world.entity.Mob.m_21552_()
                    .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_, 20.0)
                    .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_, 0.34)
                    .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22277_, 24.0);
        }

        /**
         * Goal list used by Citizen and Judge directly, and by Doctor and Firefighter through
         * super before each adds a priority-4 goal. Police and Assassin replace the list entirely,
         * so they neither panic nor flee.
         */
        @Override
        protected void m_8099_() {
            this.f_21345_.m_25352_(0, new net.minecraft.world.entity.ai.goal.FloatGoal(this));
            this.f_21345_.m_25352_(1, new net.minecraft.world.entity.ai.goal.OpenDoorGoal(this, true));
            this.f_21345_.m_25352_(1, new net.minecraft.world.entity.ai.goal.PanicGoal(this, 0.7D));
            // The AvoidEntityGoal arguments are trigger distance, walk speed and sprint speed.
            // Assassins are fled from 10 blocks and faster than monsters, which trigger at 8.
            this.f_21345_.m_25352_(2, new net.minecraft.world.entity.ai.goal.AvoidEntityGoal<>(
                    this, net.minecraft.world.entity.monster.Monster.class, 8.0F, 0.6D, 0.75D));
            this.f_21345_.m_25352_(3, new net.minecraft.world.entity.ai.goal.AvoidEntityGoal<>(this,
                    Assassin.class, 10.0F, 0.7D, 0.85D));
            this.f_21345_.m_25352_(6, new net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal(this, 0.45D));
            this.f_21345_.m_25352_(7, new net.minecraft.world.entity.ai.goal.LookAtPlayerGoal(this,
                    net.minecraft.world.entity.player.Player.class, 6.0F));
            this.f_21345_.m_25352_(8, new net.minecraft.world.entity.ai.goal.RandomLookAroundGoal(this));
        }

        // Cuffed players are never targeted.
        @Override
        public void m_6710_(net.minecraft.world.entity.LivingEntity target) {
            // Covers all six types, since none overrides this method. A cuffed player clears the
            // current target instead of leaving the previous one in place.
            if (target instanceof net.minecraft.world.entity.player.Player p
                    && CityLawJustice.isCuffed(p)) {
                super.m_6710_(null);
                return;
            }
            super.m_6710_(target);
        }

        /**
         * Same cuffed-player exception for this hook: the superclass call is skipped entirely for
         * a cuffed player.
         */
        @Override
        protected void m_7324_(net.minecraft.world.entity.Entity entity) {
            if (entity instanceof net.minecraft.world.entity.player.Player p
                    && CityLawJustice.isCuffed(p)) return;
            super.m_7324_(entity);
        }

        /**
         * Only Citizen, Doctor and Firefighter trade; Police, Judge and Assassin fall through to
         * the default interaction. The client returns its side's result without changing the
         * stack, while the server takes one cash even from a player whose abilities spare the
         * bomb.
         */
        @Override
        public InteractionResult m_6071_(net.minecraft.world.entity.player.Player player, InteractionHand hand) {
            ItemStack held = player.m_21120_(hand);
            if (held.m_150930_(CASH) && !(this instanceof Police) && !(this instanceof Judge)
                    && !(this instanceof Assassin)) {
                if (!this.m_9236_().f_46443_) {
                    held.m_41774_(1);
                    // Pick one of sixteen rewards at random.
                    ItemStack reward = switch (this.m_217043_().m_188503_(16)) {
                        // m_188503_(16) yields 0 to 15; cases 0 to 14 are listed and default takes
                        // only 15, so each of the sixteen rewards has a 1 in 16 chance.
                        case 0 -> new ItemStack(Items.f_42415_, 1);
                        case 1 -> new ItemStack(Items.f_42416_, 2);
                        case 2 -> new ItemStack(Items.f_42417_, 2);
                        case 3 -> new ItemStack(Items.f_42616_, 1);
                        case 4 -> new ItemStack(Items.f_151052_, 3);
                        case 5 -> new ItemStack(Items.f_42534_, 6);
                        case 6 -> new ItemStack(Items.f_42451_, 8);
                        case 7 -> new ItemStack(Items.f_42403_, 4);
                        case 8 -> new ItemStack(Items.f_42412_, 8);
                        case 9 -> new ItemStack(Items.f_42580_, 3);
                        case 10 -> new ItemStack(Items.f_42525_, 4);
                        case 11 -> new ItemStack(Items.f_151049_, 2);
                        case 12 -> new ItemStack(Items.f_42413_, 8);
                        case 13 -> new ItemStack(Items.f_42401_, 6);
                        case 14 -> new ItemStack(Items.f_42677_, 2);
                        default -> new ItemStack(Items.f_42406_, 3);
                    };
                    // If m_36356_ reports false, the reward is dropped at the citizen instead.
                    if (!player.m_36356_(reward)) this.m_19983_(reward);
                    this.m_9236_().m_5594_(null, this.m_20183_(),
                            SoundEvents.f_12509_, SoundSource.NEUTRAL, 1.0F, 1.0F);
                }
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }
            return super.m_6071_(player, hand);
        }

        // Citizens (except firefighters and assassins) spot fire nearby and alert the fire brigade.
        @Override
        protected void m_8024_() {
            // The base step runs first; the fire scan after it is skipped for firefighters, which
            // find fire through their own goal, and for assassins, which start fires.
            super.m_8024_();
            if (this instanceof Firefighter || this instanceof Assassin) return;
            // Uses each entity's own tick counter, so citizens spawned at different times scan on
            // different ticks, once every 60.
            if (this.f_19797_ % 60 != 0) return;
            BlockPos here = this.m_20183_();
            BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
            // A 21×21×9 box, 3969 block reads per scan. Iteration runs x, then z, then y, and the
            // first fire found ends the scan with a single report and sound.
            for (int dx = -10; dx <= 10; dx++) for (int dz = -10; dz <= 10; dz++)
                for (int dy = -4; dy <= 4; dy++) {
                    mp.m_122178_(here.m_123341_() + dx, here.m_123342_() + dy, here.m_123343_() + dz);
                    if (this.m_9236_().m_8055_(mp).m_60713_(net.minecraft.world.level.block.Blocks.f_50083_)) {
                        reportFire(this.m_9236_(), mp.m_7949_());
                        this.m_9236_().m_5594_(null, here, SoundEvents.f_12507_,
                                SoundSource.NEUTRAL, 1.0F, 1.2F);
                        return;
                    }
                }
        }

        @Override
        protected SoundEvent m_7515_() { return SoundEvents.f_12503_; }

        @Override
        protected SoundEvent m_5592_() {
            return SoundEvents.f_12505_;
        }

        @Override
        protected SoundEvent m_7975_(net.minecraft.world.damagesource.DamageSource source) {
            return SoundEvents.f_12506_;
        }

        /**
         * Returns false for every squared distance passed in, whatever its size.
         */
        @Override
        public boolean m_6785_(double distSq) { return false; }
    }

    // Public servants: they fight monsters and assassins, and report fires to the fire brigade.
    public static class Police extends Citizen {
        /**
         * Adds no state; all police behaviour comes from the overridden goal list, the taser and
         * door goals, and policeAttributes.
         */
        public Police(EntityType<? extends net.minecraft.world.entity.PathfinderMob> type, Level level) {
            super(type, level);
        }

        @Override
        protected void m_8099_() {
            this.f_21345_.m_25352_(0, new net.minecraft.world.entity.ai.goal.FloatGoal(this));
            // The taser and door-opening share priority 1, and door breaking shares priority 2
            // with melee, so a police officer can tase from range and close in to melee with the
            // same target.
            this.f_21345_.m_25352_(1, new TaserGoal(this));
            this.f_21345_.m_25352_(1, new net.minecraft.world.entity.ai.goal.OpenDoorGoal(this, true));
            this.f_21345_.m_25352_(2, new BreakIronDoorGoal(this));
            this.f_21345_.m_25352_(2, new net.minecraft.world.entity.ai.goal.MeleeAttackGoal(this, 1.0D, true));
            this.f_21345_.m_25352_(6, new net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal(this, 0.45D));
            this.f_21345_.m_25352_(7, new net.minecraft.world.entity.ai.goal.LookAtPlayerGoal(this,
                    net.minecraft.world.entity.player.Player.class, 8.0F));
            this.f_21345_.m_25352_(8, new net.minecraft.world.entity.ai.goal.RandomLookAroundGoal(this));
            // Retaliation comes first, then monsters, then assassins. The
            // NearestAttackableTargetGoal arguments are a 10 random interval, a must-see flag of
            // true and a must-reach flag of false.
            this.f_21346_.m_25352_(1, new net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal(this));
            this.f_21346_.m_25352_(2, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(
                    this, net.minecraft.world.entity.monster.Monster.class, 10, true, false, null));
            this.f_21346_.m_25352_(3, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(
                    this, Assassin.class, 10, true, false, null));
        }

        /**
         * Also sets f_22281_ and f_22284_ to 5.0 and 4.0; the base builder sets neither.
         */
        public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder policeAttributes() {
            return attributes()
                    .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_, 26.0)
                    .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_, 5.0)
                    .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_, 0.38)
                    .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_, 4.0);
        }
    }

    // Police fire the shared taser bolt (same as the player's).
    public static class TaserGoal extends net.minecraft.world.entity.ai.goal.Goal {
        private final Police police;
        /**
         * Any target tased once is refused until a different target is tased and replaces this
         * reference, so one target is never tased twice in a row.
         */
        private LivingEntity lastTased;
        /**
         * Counts down only inside the start check and only after the target checks pass, so time
         * without a valid target does not run the cooldown down.
         */
        private int cooldown;

        public TaserGoal(Police police) {
            this.police = police;
            this.m_7021_(java.util.EnumSet.of(Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = police.m_5448_();
            if (target == null || !target.m_6084_() || target == lastTased) return false;
            if (cooldown-- > 0) return false;
            double d = police.m_20280_(target);
            return d > 9 && d < 144 && police.m_21574_().m_148306_(target);
        }

        /**
         * Returning false makes the goal one-shot: it runs its start once and stops.
         */
        @Override
        public boolean m_8045_() { return false; }

        @Override
        public void m_8056_() {
            // The target is read again because the goal is started later than the check; a null
            // here skips the shot and leaves the cooldown as it was.
            LivingEntity target = police.m_5448_();
            if (target == null) return;
            police.m_21563_().m_24960_(target, 30.0F, 30.0F);
            fireTaser(police, target);
            lastTased = target;
            cooldown = 200;
        }
    }

    // Police smash iron doors in the way while they have a target.
    public static class BreakIronDoorGoal extends net.minecraft.world.entity.ai.goal.Goal {
        /**
         * door holds a copy of the matched position; progress counts ticks toward the 60 needed to
         * break it.
         */
        private final Police police;
        private BlockPos door;
        private int progress;

        public BreakIronDoorGoal(Police police) {
            this.police = police;
            this.m_7021_(java.util.EnumSet.of(Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (police.m_5448_() == null) return false;
            BlockPos p = police.m_20183_();
            for (BlockPos b : BlockPos.m_121940_(p.m_7918_(-2, -1, -2), p.m_7918_(2, 2, 2))) {
                if (police.m_9236_().m_8055_(b).m_60713_(net.minecraft.world.level.block.Blocks.f_50166_)) {
                    this.door = b.m_7949_();
                    this.progress = 0;
                    return true;
                }
            }
            return false;
        }

        /**
         * Keeps going while the target remains and the door block is still at its position; losing
         * either ends the goal and its stop clears the crack stage.
         */
        @Override
        public boolean m_8045_() {
            return door != null && police.m_5448_() != null
                    && police.m_9236_().m_8055_(door).m_60713_(net.minecraft.world.level.block.Blocks.f_50166_);
        }

        /**
         * Sends -1 for the door under the police's entity id in place of the 0 to 9 stage the tick
         * sends, so the shown stage is reset whenever the goal ends.
         */
        @Override
        public void m_8041_() {
            if (door != null && police.m_9236_() instanceof ServerLevel sl) {
                sl.m_6801_(police.m_19879_(), door, -1);
            }
            door = null;
        }

        @Override
        public void m_8037_() {
            if (door == null) return;
            police.m_21563_().m_24946_(door.m_123341_() + 0.5, door.m_123342_() + 0.5, door.m_123343_() + 0.5);
            progress++;
            if (police.m_9236_() instanceof ServerLevel sl) {
                // Integer division maps ticks onto stages 0 to 9: progress 7 gives 63 / 60 = 1 and
                // progress 60 gives 9. The knock sound plays on ticks 8, 16 up to 56.
                sl.m_6801_(police.m_19879_(), door, Math.min(9, progress * 9 / 60));
                if (progress % 8 == 0) {
                    sl.m_5594_(null, door, SoundEvents.f_12600_,
                            SoundSource.HOSTILE, 1.0F, 1.0F);
                }
            }
            // Calls stop directly so door is nulled right after the break; the later stop from the
            // goal selector then finds door null and sends nothing.
            if (progress >= 60) {
                police.m_9236_().m_46961_(door, false);
                m_8041_();
            }
        }
    }

    // Alerts every firefighter within 64 blocks of the fire.
    public static void reportFire(Level level, BlockPos firePos) {
        // Server only. Called from Citizen's scan, which repeats every 60 ticks while a fire
        // stands, so crews get re-alerted and the sound repeats.
        if (level.f_46443_) return;
        // The search area is a cube reaching 64 blocks each way from the fire, 129 blocks across,
        // not a sphere.
        List<Firefighter> crews = level.m_45976_(Firefighter.class,
                new AABB(firePos).m_82400_(64.0D));
        // Overwrites any earlier alert: the latest report wins for every firefighter in range.
        for (Firefighter f : crews) f.alertedFire = firePos;
        if (!crews.isEmpty()) {
            level.m_5594_(null, firePos, SoundEvents.f_11699_,
                    SoundSource.NEUTRAL, 1.0F, 1.6F);
        }
    }

    /**
     * Only citizen type that adds a field; FireResponseGoal reads and clears it.
     */
    public static class Firefighter extends Citizen {
        /**
         * Set by reportFire; cleared by FireResponseGoal when no fire remains near the alert or
         * after a blaze is out.
         */
        public BlockPos alertedFire;

        public Firefighter(EntityType<? extends net.minecraft.world.entity.PathfinderMob> type, Level level) {
            super(type, level);
        }

        /**
         * Keeps all the plain citizen goals, fleeing included, and slots the response between
         * assassin avoidance at 3 and strolling at 6.
         */
        @Override
        protected void m_8099_() {
            super.m_8099_();
            this.f_21345_.m_25352_(4, new FireResponseGoal(this));
        }

        /**
         * Returns true unconditionally; the only citizen type overriding this method.
         */
        @Override
        public boolean m_5825_() { return true; }
    }

    // The fire crew: responds to citizens' alarms, putting out burning creatures
    // first, then heading to extinguish the blaze.
    public static class FireResponseGoal extends net.minecraft.world.entity.ai.goal.Goal {
        /**
         * burning and fire are never both set after a start check, since each branch that sets one
         * nulls the other.
         */
        private final Firefighter firefighter;
        private BlockPos fire;
        private LivingEntity burning;
        /**
         * Throttles the search: starting at 0, one call scans and sets 10, the next ten calls
         * compare 10 down to 1 and fail, and the eleventh compares 0 and scans again, so one scan
         * per 11 calls.
         */
        private int recheck;

        public FireResponseGoal(Firefighter firefighter) {
            this.firefighter = firefighter;
            this.m_7021_(java.util.EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        /**
         * Three sources in fixed order: a burning entity within the 24-block box, then fire within
         * 16 rings of the alert, then fire within 32 rings of the firefighter itself.
         */
        @Override
        public boolean m_8036_() {
            if (recheck-- > 0) return false;
            recheck = 10;
            Level level = firefighter.m_9236_();
            // 1. Anyone burning nearby comes first.
            List<LivingEntity> ablaze = level.m_6443_(LivingEntity.class,
                    firefighter.m_20191_().m_82400_(24.0),
                    e -> e.m_6060_() && e != firefighter);
            // Any living entity on fire counts, players and monsters included; the nearest by
            // squared distance is chosen.
            if (!ablaze.isEmpty()) {
                ablaze.sort(java.util.Comparator.comparingDouble(firefighter::m_20280_));
                this.burning = ablaze.get(0);
                this.fire = null;
                return true;
            }
            // 2. A citizen reported a fire: head for it if it still burns.
            if (firefighter.alertedFire != null) {
                // Searches around the reported position, not the firefighter's, so a firefighter
                // far from the alert still heads there.
                BlockPos near = nearestFire(level, firefighter.alertedFire, 16, 20);
                if (near != null) {
                    this.fire = near;
                    this.burning = null;
                    return true;
                }
                // A stale alert is dropped only after its area was searched and found empty.
                firefighter.alertedFire = null;
            }
            // 3. Otherwise a blaze detected within 32 blocks.
            fire = nearestFire(level, firefighter.m_20183_(), 32, 20);
            // With no fire this is the costly case: 32 rings cover 65×65 columns of 41 heights,
            // 173,225 block reads.
            this.burning = null;
            return fire != null;
        }

        /**
         * Rings grow outward by Chebyshev distance, so the first hit is horizontally nearest, and
         * within a column lower y is tested first. Each ring loops over its full square and skips
         * the interior: ring 2 loops 25 cells and tests the 16 on its edge.
         */
        private static BlockPos nearestFire(Level level, BlockPos center, int r, int dy) {
            BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
            for (int ring = 0; ring <= r; ring++) {
                for (int dx = -ring; dx <= ring; dx++) for (int dz = -ring; dz <= ring; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                    for (int y = -dy; y <= dy; y++) {
                        mp.m_122178_(center.m_123341_() + dx, center.m_123342_() + y, center.m_123343_() + dz);
                        if (level.m_8055_(mp).m_60713_(net.minecraft.world.level.block.Blocks.f_50083_)) {
                            return mp.m_7949_();
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public boolean m_8045_() {
            // A burning target keeps the goal alive only while it is alive and still on fire. A
            // fire target stays valid while its block still burns.
            if (burning != null) return burning.m_6084_() && burning.m_6060_();
            // Reads the block at the stored position each check, so fire put out by anything ends
            // the goal.
            return fire != null && firefighter.m_9236_().m_8055_(fire).m_60713_(net.minecraft.world.level.block.Blocks.f_50083_);
        }

        /**
         * Also calls m_26573_ on the navigation, as HealGoal's stop does, so the firefighter halts
         * when the goal ends.
         */
        @Override
        public void m_8041_() {
            fire = null;
            burning = null;
            firefighter.m_21573_().m_26573_();
        }

        /**
         * Burning targets are handled first and exclusively: a tick either douses or chases, and
         * then returns.
         */
        @Override
        public void m_8037_() {
            Level level = firefighter.m_9236_();
            if (burning != null) {
                firefighter.m_21563_().m_24960_(burning, 30.0F, 30.0F);
                // Within 3 blocks, squared 9, the target is doused with m_20095_; burning is then
                // nulled, so with fire also null the next continue check fails and the goal ends.
                if (firefighter.m_20280_(burning) <= 9) {
                    burning.m_20095_();
                    splash(level, burning.m_20183_());
                    burning = null;
                } else {
                    firefighter.m_21573_().m_5624_(burning, 0.6D);
                }
                return;
            }
            if (fire == null) return;
            firefighter.m_21563_().m_24946_(fire.m_123341_() + 0.5, fire.m_123342_() + 0.5, fire.m_123343_() + 0.5);
            double dist = firefighter.m_20275_(fire.m_123341_() + 0.5, fire.m_123342_() + 0.5, fire.m_123343_() + 0.5);
            // Beyond 12 blocks, squared 144, the firefighter walks toward the fire. The path
            // target uses the firefighter's own y, so only the horizontal position of the fire
            // steers it.
            if (dist > 144) {
                firefighter.m_21573_().m_26519_(fire.m_123341_() + 0.5, firefighter.m_20186_(), fire.m_123343_() + 0.5, 1.0D);
                return;
            }
            int out = 0;
            // Once within 12 blocks, all fire in the 11×11×11 box around the target is removed at
            // once, 1331 positions checked, without walking closer.
            for (BlockPos p : BlockPos.m_121940_(fire.m_7918_(-5, -5, -5), fire.m_7918_(5, 5, 5))) {
                if (level.m_8055_(p).m_60713_(net.minecraft.world.level.block.Blocks.f_50083_)) {
                    level.m_7471_(p.m_7949_(), false);
                    out++;
                }
            }
            if (out > 0) splash(level, fire);
            // Keep going while the rest of the blaze burns; find the next tongue of flame.
            fire = nearestFire(level, firefighter.m_20183_(), 24, 16);
            // With nothing left nearby the alert is cleared too, so the next start check does not
            // head back to the old report.
            if (fire == null) firefighter.alertedFire = null;
        }

        /**
         * Two particle effects: a burst of 40 particles spread one block around the block centre,
         * and a line from the firefighter's eye to that centre.
         */
        private void splash(Level level, BlockPos pos) {
            level.m_5594_(null, pos, SoundEvents.f_11937_, SoundSource.NEUTRAL, 1.0F, 1.0F);
            if (level instanceof ServerLevel sl) {
                sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123769_,
                        pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 40, 1.0, 1.0, 1.0, 0.1);
                // A beam of water droplets from the hoseman to the fire.
                net.minecraft.world.phys.Vec3 a = firefighter.m_146892_();
                net.minecraft.world.phys.Vec3 b = new net.minecraft.world.phys.Vec3(
                        pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
                // About one droplet per block, a third of the taser's density: a 10-block beam
                // gives 10 steps and 11 particles.
                int steps = (int) Math.max(4, a.m_82554_(b));
                for (int i = 0; i <= steps; i++) {
                    net.minecraft.world.phys.Vec3 p = a.m_165921_(b, i / (double) steps);
                    sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123769_,
                            p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.05, 0.05, 0.05, 0.0);
                }
            }
        }
    }

    // Contract killers: they attack citizens, villagers and players, and set fires at night.
    public static class Assassin extends Citizen {
        /**
         * Adds no state; behaviour comes from its own goal list, its night-time fire setting and
         * assassinAttributes.
         */
        public Assassin(EntityType<? extends net.minecraft.world.entity.PathfinderMob> type, Level level) {
            super(type, level);
        }

        @Override
        protected void m_8099_() {
            this.f_21345_.m_25352_(0, new net.minecraft.world.entity.ai.goal.FloatGoal(this));
            // The false argument makes melee drop the pursuit once the target is out of sight.
            this.f_21345_.m_25352_(1, new net.minecraft.world.entity.ai.goal.MeleeAttackGoal(this, 1.1D, false));
            this.f_21345_.m_25352_(6, new net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal(this, 0.45D));
            this.f_21345_.m_25352_(7, new net.minecraft.world.entity.ai.goal.LookAtPlayerGoal(this,
                    net.minecraft.world.entity.player.Player.class, 6.0F));
            this.f_21345_.m_25352_(8, new net.minecraft.world.entity.ai.goal.RandomLookAroundGoal(this));
            // Among citizens only the plain Citizen, Doctor and Firefighter are targeted. There is
            // no retaliation goal, so being hurt does not change its target.
            this.f_21346_.m_25352_(1, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(
                    this, Citizen.class, 10, true, false, e ->
                    !(e instanceof Police) && !(e instanceof Assassin) && !(e instanceof Judge)));
            this.f_21346_.m_25352_(2, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(
                    this, net.minecraft.world.entity.npc.Villager.class, 10, true, false, null));
            // Cuffed players are still filtered out by the inherited target setter, even though
            // this goal may select them.
            this.f_21346_.m_25352_(3, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(
                    this, net.minecraft.world.entity.player.Player.class, 10, true, false, null));
        }

        /**
         * The inherited step runs first, but its fire scan returns early for assassins.
         */
        @Override
        protected void m_8024_() {
            super.m_8024_();
            // Every 45 seconds, at night, a 25% chance to start a fire nearby.
            if (this.f_19797_ % 900 != 0) return;
            // The roll proceeds when the float is at most 0.25, a 25% chance, and nothing happens
            // while m_46461_ is true.
            if (this.m_9236_().m_46461_() || this.m_217043_().m_188501_() > 0.25F) return;
            BlockPos here = this.m_20183_();
            // Up to 12 random tries within x and z of -6..6 and y of -2..2; the first spot whose
            // block passes m_60795_ and whose block below passes m_60804_ gets the fire, then the
            // method returns.
            for (int i = 0; i < 12; i++) {
                BlockPos p = here.m_7918_(
                        this.m_217043_().m_188503_(13) - 6, this.m_217043_().m_188503_(5) - 2,
                        this.m_217043_().m_188503_(13) - 6);
                if (this.m_9236_().m_8055_(p).m_60795_()) {
                    BlockPos below = p.m_7495_();
                    if (this.m_9236_().m_8055_(below).m_60804_(this.m_9236_(), below)) {
                        // Flag 3 asks for a block update and a client sync, so the new fire shows
                        // and behaves at once.
                        this.m_9236_().m_7731_(p, net.minecraft.world.level.block.Blocks.f_50083_.m_49966_(), 3);
                        this.m_9236_().m_5594_(null, p, SoundEvents.f_11942_,
                                SoundSource.HOSTILE, 1.0F, 1.0F);
                        return;
                    }
                }
            }
        }

        /**
         * Only damage and speed change; health stays at the base builder's 20.
         */
        public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder assassinAttributes() {
            return attributes()
                    .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_, 6.0)
                    .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_, 0.4);
        }
    }

    /**
     * No overrides: moves and flees like a plain Citizen. Elsewhere it is excluded from cash
     * trades and assassin targeting, and it drops 2 extra cash.
     */
    public static class Judge extends Citizen {
        public Judge(EntityType<? extends net.minecraft.world.entity.PathfinderMob> type, Level level) {
            super(type, level);
        }
    }

    // Doctors throw healing potions at wounded citizens nearby.
    public static class Doctor extends Citizen {
        /**
         * Adds no state; healing comes from HealGoal at priority 4 after the inherited goals.
         */
        public Doctor(EntityType<? extends net.minecraft.world.entity.PathfinderMob> type, Level level) {
            super(type, level);
        }

        @Override
        protected void m_8099_() {
            super.m_8099_();
            this.f_21345_.m_25352_(4, new HealGoal(this));
        }
    }

    /**
     * Finds a wounded citizen, walks within 6 blocks, throws one potion, then waits 80 start
     * checks before looking again.
     */
    public static class HealGoal extends net.minecraft.world.entity.ai.goal.Goal {
        private final Doctor doctor;
        private Citizen patient;
        private int cooldown;

        public HealGoal(Doctor doctor) {
            this.doctor = doctor;
            this.m_7021_(java.util.EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Unlike TaserGoal, this cooldown counts down on every start check regardless of
            // whether anyone is hurt.
            if (cooldown > 0) { cooldown--; return false; }
            // Any Citizen subtype counts, assassins and other doctors included. The bar is more
            // than 1 point missing: with maximum 20, health 18.5 qualifies and 19 does not.
            List<Citizen> hurt = doctor.m_9236_().m_6443_(Citizen.class,
                    doctor.m_20191_().m_82400_(14.0), e ->
                    e != doctor && e.m_6084_() && e.m_21223_() < e.m_21233_() - 1.0F);
            if (hurt.isEmpty()) return false;
            // The closest patient by squared distance is treated first.
            hurt.sort(java.util.Comparator.comparingDouble(doctor::m_20280_));
            this.patient = hurt.get(0);
            return true;
        }

        @Override
        public boolean m_8045_() {
            // Looser than the start check: continues while any health is missing, within 24
            // blocks.
            return patient != null && patient.m_6084_()
                    && patient.m_21223_() < patient.m_21233_()
                    && doctor.m_20280_(patient) < 24 * 24;
        }

        @Override
        public void m_8041_() { patient = null; doctor.m_21573_().m_26573_(); }

        /**
         * Beyond 6 blocks, squared 36, the doctor walks toward the patient. Otherwise it stops,
         * throws and nulls patient, so the next continue check fails: one potion per activation.
         */
        @Override
        public void m_8037_() {
            if (patient == null) return;
            doctor.m_21563_().m_24960_(patient, 30.0F, 30.0F);
            double dist = doctor.m_20280_(patient);
            if (dist > 36) {
                doctor.m_21573_().m_5624_(patient, 0.55D);
                return;
            }
            doctor.m_21573_().m_26573_();
            throwHealingPotion();
            cooldown = 80;
            patient = null;
        }

        private void throwHealingPotion() {
            Level level = doctor.m_9236_();
            if (level.f_46443_) return;
            // Aim ahead of the patient's movement.
            Vec3 mv = patient.m_20184_();
            // Leads the patient by one tick of horizontal motion, added to its position before the
            // offset from the doctor is taken.
            double dx = patient.m_20185_() + mv.f_82479_ - doctor.m_20185_();
            // Aims 1.1 below the patient's m_20188_, measured from the doctor's m_20186_.
            double dy = patient.m_20188_() - 1.1 - doctor.m_20186_();
            double dz = patient.m_20189_() + mv.f_82481_ - doctor.m_20189_();
            // Horizontal distance raises the aim to offset the arc: a level patient 5 blocks away
            // gets 1.0 added to dy.
            double flat = Math.sqrt(dx * dx + dz * dz);
            ItemStack potion = net.minecraft.world.item.alchemy.PotionUtils.m_43549_(
                    new ItemStack(Items.f_42736_), net.minecraft.world.item.alchemy.Potions.f_43623_);
            net.minecraft.world.entity.projectile.ThrownPotion thrown =
                    new net.minecraft.world.entity.projectile.ThrownPotion(level, doctor);
            thrown.m_37446_(potion);
            // Raises the potion's pitch by 20 before launch; the launch call below then sets its
            // velocity from the aim vector.
            thrown.m_146926_(thrown.m_146909_() + 20.0F);
            // Launch speed 0.75 with an inaccuracy of 8.0 along the aimed vector.
            thrown.m_6686_(dx, dy + flat * 0.2, dz, 0.75F, 8.0F);
            level.m_6263_(null, doctor.m_20185_(), doctor.m_20186_(), doctor.m_20189_(),
                    SoundEvents.f_12437_, doctor.m_5720_(), 1.0F, 1.0F);
            level.m_7967_(thrown);
        }
    }

    // ===== Cash drops: every citizen drops money on death =====
    @Mod.EventBusSubscriber(modid = MODID)
    public static class CashEvents {
        /**
         * Fires for all six types since each extends Citizen. m_188503_(3) gives 0 to 2, so drops
         * are 1 to 3 cash, or 3 to 5 for judges and police.
         */
        @SubscribeEvent
        public static void onDrops(net.minecraftforge.event.entity.living.LivingDropsEvent event) {
            if (!(event.getEntity() instanceof Citizen c)) return;
            int amount = 1 + c.m_217043_().m_188503_(3);
            if (c instanceof Judge || c instanceof Police) amount += 2;
            // Spawned 0.5 above the entity's m_20186_ and added to the event's drop list rather
            // than straight into the level.
            event.getDrops().add(new net.minecraft.world.entity.item.ItemEntity(
                    c.m_9236_(), c.m_20185_(), c.m_20186_() + 0.5, c.m_20189_(),
                    new ItemStack(CASH, amount)));
        }
    }

    // ===== Registries =====
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Registration {

        /**
         * Every type is a CREATURE with a 0.6 by 1.95 box. The built id string must match the
         * ResourceLocation used when the type is registered.
         */
        private static <T extends Citizen> EntityType<T> entity(
                EntityType.EntityFactory<T> factory, String name) {
            return EntityType.Builder.m_20704_(factory, MobCategory.CREATURE)
                    .m_20699_(0.6F, 1.95F).m_20702_(10).m_20712_(MODID + ":" + name);
        }

        /**
         * Shared by the four plain workstation blocks: hardness varies, explosion resistance stays
         * 3.0 and all use one sound type.
         */
        private static BlockBehaviour.Properties props(MapColor color, float strength) {
            return BlockBehaviour.Properties.m_284310_()
                    .m_284180_(color).m_60913_(strength, 3.0F).m_60918_(SoundType.f_56736_);
        }

        /**
         * Each callback runs only when the event is for its own registry. Items read block fields
         * directly, so blocks must register first, while spawn eggs take suppliers and read the
         * entity fields only when called.
         */
        @SubscribeEvent
        public static void onRegister(RegisterEvent event) {
            // === Entities ===
            event.register(Registries.f_256939_, helper -> {
                // Each field is assigned before being handed to the helper, so registration and
                // all later readers see the same instance.
                DOCTOR = entity(Doctor::new, "doctor");
                POLICE = entity(Police::new, "police");
                FIREFIGHTER = entity(Firefighter::new, "firefighter");
                ASSASSIN = entity(Assassin::new, "assassin");
                JUDGE = entity(Judge::new, "judge");
                CITIZEN = entity(Citizen::new, "citizen");
                helper.register(new ResourceLocation(MODID, "doctor"), DOCTOR);
                helper.register(new ResourceLocation(MODID, "police"), POLICE);
                helper.register(new ResourceLocation(MODID, "firefighter"), FIREFIGHTER);
                helper.register(new ResourceLocation(MODID, "assassin"), ASSASSIN);
                helper.register(new ResourceLocation(MODID, "judge"), JUDGE);
                helper.register(new ResourceLocation(MODID, "citizen"), CITIZEN);
            });

            // The world-gen feature is built here and stored in CityLawWorldGen.CITY_GRID so that
            // code can use the registered instance.
            event.register(Registries.f_256833_, helper -> {
                CityLawWorldGen.CITY_GRID = new CityLawWorldGen.CityGridFeature(
                        net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration.f_67815_);
                helper.register(new ResourceLocation(MODID, "city_grid"), CityLawWorldGen.CITY_GRID);
            });

            // Blocks
            event.register(Registries.f_256747_, helper -> {
                MEDIC_STATION = new Block(props(MapColor.f_283811_, 2.0F));
                POLICE_DESK = new Block(props(MapColor.f_283743_, 2.5F));
                FIRE_ALARM = new Block(props(MapColor.f_283816_, 2.0F));
                CONTRACT_TABLE = new Block(props(MapColor.f_283927_, 2.5F));
                // Strength -1 with resistance 3600000, so only the bomb sweep in BombEvents
                // removes it in this file.
                REINFORCED_ALLOY = new Block(BlockBehaviour.Properties.m_284310_()
                        .m_284180_(MapColor.f_283779_).m_60913_(-1.0F, 3600000.0F)
                        .m_60918_(SoundType.f_56725_).m_60999_());
                CASH_STACK = new Block(BlockBehaviour.Properties.m_284310_()
                        .m_284180_(MapColor.f_283784_).m_60913_(0.5F, 1.0F).m_60918_(SoundType.f_56745_));
                CELL_MARKER = new Block(BlockBehaviour.Properties.m_284310_()
                        .m_284180_(MapColor.f_283947_).m_60913_(2.0F, 6.0F).m_60918_(SoundType.f_56742_));
                // Registry paths are fixed; the item callback registers block items under the same
                // paths.
                helper.register(new ResourceLocation(MODID, "medic_station"), MEDIC_STATION);
                helper.register(new ResourceLocation(MODID, "police_desk"), POLICE_DESK);
                helper.register(new ResourceLocation(MODID, "fire_alarm"), FIRE_ALARM);
                helper.register(new ResourceLocation(MODID, "contract_table"), CONTRACT_TABLE);
                helper.register(new ResourceLocation(MODID, "reinforced_alloy"), REINFORCED_ALLOY);
                helper.register(new ResourceLocation(MODID, "cash_stack"), CASH_STACK);
                helper.register(new ResourceLocation(MODID, "cell_marker"), CELL_MARKER);
            });

            // Items: block items, spawn eggs, tools and restraints
            event.register(Registries.f_256913_, helper -> {
                // Each block item wraps the field assigned in the block callback, which must
                // already hold the block.
                helper.register(new ResourceLocation(MODID, "medic_station"),
                        new BlockItem(MEDIC_STATION, new Item.Properties()));
                helper.register(new ResourceLocation(MODID, "police_desk"),
                        new BlockItem(POLICE_DESK, new Item.Properties()));
                helper.register(new ResourceLocation(MODID, "fire_alarm"),
                        new BlockItem(FIRE_ALARM, new Item.Properties()));
                helper.register(new ResourceLocation(MODID, "contract_table"),
                        new BlockItem(CONTRACT_TABLE, new Item.Properties()));
                helper.register(new ResourceLocation(MODID, "reinforced_alloy"),
                        new BlockItem(REINFORCED_ALLOY, new Item.Properties()));
                helper.register(new ResourceLocation(MODID, "cash_stack"),
                        new BlockItem(CASH_STACK, new Item.Properties()));
                helper.register(new ResourceLocation(MODID, "cell_marker"),
                        new BlockItem(CELL_MARKER, new Item.Properties()));

                // The two ints are the egg's colour arguments. The supplier defers reading the
                // entity type until an egg needs it.
                DOCTOR_EGG = new ForgeSpawnEggItem(() -> DOCTOR, 15658738, 13515836, new Item.Properties());
                POLICE_EGG = new ForgeSpawnEggItem(() -> POLICE, 2108496, 13938748, new Item.Properties());
                FIREFIGHTER_EGG = new ForgeSpawnEggItem(() -> FIREFIGHTER, 11545636, 15655062, new Item.Properties());
                ASSASSIN_EGG = new ForgeSpawnEggItem(() -> ASSASSIN, 2499112, 7872030, new Item.Properties());
                JUDGE_EGG = new ForgeSpawnEggItem(() -> JUDGE, 1447450, 14803430, new Item.Properties());
                CITIZEN_EGG = new ForgeSpawnEggItem(() -> CITIZEN, 7231550, 9072206, new Item.Properties());
                TASER = new TaserItem();
                helper.register(new ResourceLocation(MODID, "taser"), TASER);
                // Passes 64 to the stack-size property; no other behaviour, as its uses live in
                // Citizen and CashEvents.
                CASH = new Item(new Item.Properties().m_41487_(64));
                helper.register(new ResourceLocation(MODID, "cash"), CASH);
                BOMB = new BombItem();
                helper.register(new ResourceLocation(MODID, "bomb"), BOMB);
                CITY_PASS = new CityPassItem();
                helper.register(new ResourceLocation(MODID, "city_pass"), CITY_PASS);
                // The two restraint items are built and registered here, although CityLawRestraint
                // declares their fields.
                CityLawRestraint.CUFFS_WORN = new CityLawRestraint.RestraintItem();
                CityLawRestraint.ROPE_WORN = new CityLawRestraint.RestraintItem();
                helper.register(new ResourceLocation(MODID, "cuffs_worn"), CityLawRestraint.CUFFS_WORN);
                helper.register(new ResourceLocation(MODID, "rope_worn"), CityLawRestraint.ROPE_WORN);

                // Egg paths follow the "<type>_spawn_egg" pattern; the eggs themselves were built
                // earlier in this callback.
                helper.register(new ResourceLocation(MODID, "doctor_spawn_egg"), DOCTOR_EGG);
                helper.register(new ResourceLocation(MODID, "police_spawn_egg"), POLICE_EGG);
                helper.register(new ResourceLocation(MODID, "firefighter_spawn_egg"), FIREFIGHTER_EGG);
                helper.register(new ResourceLocation(MODID, "assassin_spawn_egg"), ASSASSIN_EGG);
                helper.register(new ResourceLocation(MODID, "judge_spawn_egg"), JUDGE_EGG);
                helper.register(new ResourceLocation(MODID, "citizen_spawn_egg"), CITIZEN_EGG);
            });
        }

        @SubscribeEvent
        public static void onSpawnPlacement(SpawnPlacementRegisterEvent event) {
            // List.of rejects null elements, so this handler requires the entity fields to be
            // assigned by the time it runs.
            for (EntityType<? extends Citizen> et : List.of(DOCTOR, POLICE, FIREFIGHTER, ASSASSIN, JUDGE, CITIZEN)) {
                // REPLACE discards any earlier placement rule for these types in favour of this
                // predicate.
                event.register(et, SpawnPlacements.Type.ON_GROUND,
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        (type, level, reason, pos, random) -> {
                            // Needs solid ground below.
                            if (!level.m_8055_(pos.m_7495_()).m_60804_(level, pos.m_7495_()))
                                return false;
                            // Citizens spawn only in the open: nothing overhead.
                            for (int dy = 1; dy <= 14; dy++) {
                                // All 14 blocks above must pass m_60795_, which rules out spawning
                                // under roofs, trees or cave ceilings.
                                if (!level.m_8055_(pos.m_6630_(dy)).m_60795_()) return false;
                            }
                            return true;
                        }, SpawnPlacementRegisterEvent.Operation.REPLACE);
            }
        }

        /**
         * Each of the six types gets exactly one builder; Doctor, Firefighter, Judge and Citizen
         * share the base values.
         */
        @SubscribeEvent
        public static void onAttributes(EntityAttributeCreationEvent event) {
            event.put(DOCTOR, Citizen.attributes().m_22265_());
            event.put(POLICE, Police.policeAttributes().m_22265_());
            event.put(FIREFIGHTER, Citizen.attributes().m_22265_());
            event.put(ASSASSIN, Assassin.assassinAttributes().m_22265_());
            event.put(JUDGE, Citizen.attributes().m_22265_());
            event.put(CITIZEN, Citizen.attributes().m_22265_());
        }

        /**
         * Each check matches one tab key; f_256797_ is tested twice, so the taser and the bomb go
         * to the same tab, taser first.
         */
        @SubscribeEvent
        public static void onCreativeTab(BuildCreativeModeTabContentsEvent event) {
            if (event.getTabKey() == CreativeModeTabs.f_256791_) {
                event.m_246326_(REINFORCED_ALLOY);
                event.m_246326_(CASH_STACK);
                event.m_246326_(CELL_MARKER);
                event.m_246326_(MEDIC_STATION);
                event.m_246326_(POLICE_DESK);
                event.m_246326_(FIRE_ALARM);
                event.m_246326_(CONTRACT_TABLE);
            }
            if (event.getTabKey() == CreativeModeTabs.f_256797_) {
                event.m_246326_(TASER);
            }
            if (event.getTabKey() == CreativeModeTabs.f_256968_) {
                event.m_246326_(CASH);
            }
            if (event.getTabKey() == CreativeModeTabs.f_256869_) {
                event.m_246326_(CITY_PASS);
            }
            if (event.getTabKey() == CreativeModeTabs.f_256797_) {
                event.m_246326_(BOMB);
            }
            if (event.getTabKey() == CreativeModeTabs.f_256731_) {
                event.m_246326_(DOCTOR_EGG);
                event.m_246326_(POLICE_EGG);
                event.m_246326_(FIREFIGHTER_EGG);
                event.m_246326_(ASSASSIN_EGG);
                event.m_246326_(JUDGE_EGG);
                event.m_246326_(CITIZEN_EGG);
            }
        }
    }

    // ===== Client rendering: all six citizen types =====
    // Every type uses the villager body; a PNG layered over the villager texture
    // adds each type's clothes.
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientRegistration {
        /**
         * Each type gets its own renderer instance whose clothing name picks the overlay texture
         * in ClothingLayer.
         */
        @SubscribeEvent
        public static void onRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(DOCTOR, ctx -> new CitizenRenderer(ctx, "doctor"));
            event.registerEntityRenderer(POLICE, ctx -> new CitizenRenderer(ctx, "police"));
            event.registerEntityRenderer(FIREFIGHTER, ctx -> new CitizenRenderer(ctx, "firefighter"));
            event.registerEntityRenderer(ASSASSIN, ctx -> new CitizenRenderer(ctx, "assassin"));
            event.registerEntityRenderer(JUDGE, ctx -> new CitizenRenderer(ctx, "judge"));
            event.registerEntityRenderer(CITIZEN, ctx -> new CitizenRenderer(ctx, "citizen"));
        }
    }

    /**
     * Draws every type on the villager model with the villager base texture; per-type looks come
     * only from the added layer.
     */
    public static class CitizenRenderer
            extends net.minecraft.client.renderer.entity.MobRenderer<Citizen, net.minecraft.client.model.VillagerModel<Citizen>> {
        private static final ResourceLocation VANILLA =
                new ResourceLocation("minecraft", "textures/entity/villager/villager.png");

        /**
         * Model parts are baked from layer f_171210_ with a 0.5 shadow radius, then a single
         * clothing layer is attached.
         */
        public CitizenRenderer(EntityRendererProvider.Context ctx, String clothing) {
            super(ctx, new net.minecraft.client.model.VillagerModel<>(
                    ctx.m_174023_(net.minecraft.client.model.geom.ModelLayers.f_171210_)), 0.5F);
            this.m_115326_(new ClothingLayer(this, clothing));
        }

        /**
         * Returns the same base texture for every entity; the clothing layer paints over it.
         */
        @Override
        public ResourceLocation m_5478_(Citizen entity) { return VANILLA; }

        @Override
        protected void m_7546_(Citizen entity, com.mojang.blaze3d.vertex.PoseStack poseStack, float partialTick) {
            // Uniform 15/16 scale applied before the model is drawn.
            poseStack.m_85841_(0.9375F, 0.9375F, 0.9375F);
        }
    }

    // Renders this type's clothing texture over the villager model.
    public static class ClothingLayer
            extends net.minecraft.client.renderer.entity.layers.RenderLayer<Citizen, net.minecraft.client.model.VillagerModel<Citizen>> {
        /**
         * Chosen once per renderer from the clothing name and reused for every frame.
         */
        private final ResourceLocation texture;

        public ClothingLayer(net.minecraft.client.renderer.entity.RenderLayerParent<Citizen,
                net.minecraft.client.model.VillagerModel<Citizen>> parent, String clothing) {
            super(parent);
            // The name "citizen" maps to a vanilla plains villager overlay; any other name maps to
            // "textures/entity/citizen/<name>.png" under MODID.
            this.texture = clothing.equals("citizen")
                    ? new ResourceLocation("minecraft", "textures/entity/villager/type/plains.png")
                    : new ResourceLocation(MODID, "textures/entity/citizen/" + clothing + ".png");
        }

        @Override
        public void m_6494_(com.mojang.blaze3d.vertex.PoseStack poseStack,
                            net.minecraft.client.renderer.MultiBufferSource bufferSource, int packedLight,
                            Citizen entity, float limbSwing, float limbSwingAmount, float partialTick,
                            float ageInTicks, float netHeadYaw, float headPitch) {
            // Skips the overlay when m_20145_ is true, so no clothing is drawn on its own for that
            // entity.
            if (entity.m_20145_()) return;
            // Redraws the parent model with the clothing texture; the three 1.0F colour factors
            // leave it untinted.
            m_117376_(this.m_117386_(), texture, poseStack, bufferSource, packedLight, entity, 1.0F, 1.0F, 1.0F);
        }
    }
}
