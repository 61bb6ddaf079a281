package com.prilator.opmatica;

import net.fabricmc.api.ModInitializer;

/**
 * Main mod entry point for OPMatica. All functionality lives in the client package.
 */
public class OPMatica implements ModInitializer {

    /**
     * Intentionally empty; all setup happens in the client initializer.
     */
    @Override
    public void onInitialize() {
    }
}
