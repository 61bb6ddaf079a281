// Stand-in for Mixin's CallbackInfo.
package org.spongepowered.asm.mixin.injection.callback;

/**
 * Nothing can be cancelled here, unlike Mixin's CallbackInfo, which has cancel().
 */
public class CallbackInfo {
}
