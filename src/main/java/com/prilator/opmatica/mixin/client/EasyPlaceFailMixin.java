/*
 * Runs at the start of each call to method_1758 on the client, and calls
 * EasyPlaceMarket.onEasyPlaceTick only when EasyPlaceMarket is enabled and the message text holds
 * the easy place prevention phrase.
 */
package com.prilator.opmatica.mixin.client;

import com.prilator.opmatica.client.easymarket.EasyPlaceMarket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(targets = "net/minecraft/class_329", remap = true)
public abstract class EasyPlaceFailMixin {

    /**
     * The callback is never cancelled, so the original method still runs after this check.
     */
    @Inject(method = "method_1758", at = @At("HEAD"), remap = true)
    private void onSetOverlayMessage(
        class_2561 message,
        boolean tinted,
        CallbackInfo ci
    ) {
        if (!EasyPlaceMarket.isEnabled()) {
            return;
        }

        if (message == null) {
            return;
        }

        // Lowercasing makes the match ignore case, because the phrase below is written all in
        // lowercase.
        final String text = message.getString().toLowerCase();
        if (!text.contains("action prevented by the easy place mode")) {
            return;
        }

        EasyPlaceMarket.onEasyPlaceTick(class_310.method_1551());
    }
}
