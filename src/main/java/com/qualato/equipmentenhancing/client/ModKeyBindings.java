package com.qualato.equipmentenhancing.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

/**
 * Tüm {@link KeyMapping} tanımları ve modun Options → Controls
 * menüsündeki kategorisi bu sınıfta yaşar. Yeni bir tuş eklemek için:
 * <ol>
 *   <li>Buraya bir KeyMapping alanı ekle.</li>
 *   <li>{@link #registerKeyMappings} içinde
 *       {@link RegisterKeyMappingsEvent#register(KeyMapping)} çağır.</li>
 *   <li>Tuşu {@code en_us.json}'da
 *       {@code key.<id>} ve {@code key.categories.<modid>} çevirileriyle isimlendir.</li>
 * </ol>
 */
@EventBusSubscriber(modid = "equipmentenhancing",
                    value = Dist.CLIENT,
                    bus = EventBusSubscriber.Bus.MOD)
public final class ModKeyBindings {

    /** Bu modun Controls menüsündeki kategorisi (lang key ile). */
    public static final String CATEGORY = "key.categories.equipmentenhancing";

    /**
     * Held while fall-flying with the Dragon Wings to boost the player.
     * The actual movement calculation lives in {@link com.qualato.equipmentenhancing.util.EnhancementUtil#applyDragonBoost}.
     * Defaults to left Alt.
     */
    public static final KeyMapping DRAGON_BOOST = new KeyMapping(
            "key.equipmentenhancing.dragon_boost",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_LALT,
            CATEGORY);

    /**
     * Key mappings are registered on the MOD bus, as the class annotation sets. A mapping left out
     * here does not appear in the Controls menu.
     */
    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // The field is static, so this same instance is registered once and later polled by
        // DragonBoostClientHandler through isDown().
        event.register(DRAGON_BOOST);
    }

    /**
     * Not instantiable, since the class only holds static mappings and the handler.
     */
    private ModKeyBindings() {}
}
