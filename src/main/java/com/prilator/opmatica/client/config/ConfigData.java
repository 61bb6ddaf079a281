/*
 * Plain data tree that Gson fills from and writes back to the JSON config file; keys missing from
 * the file keep these defaults, as does a load that fails.
 */
package com.prilator.opmatica.client.config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ConfigData {
    public SprayCanHandlerConfig sprayCanHandler = new SprayCanHandlerConfig();
    public EasyPlaceMarketConfig easyPlaceMarket = new EasyPlaceMarketConfig();

    @Environment(EnvType.CLIENT)
    public static class SprayCanHandlerConfig {
        public boolean enabled = true;
        /**
         * Stored as an enum constant name; a name matching no constant is skipped when applied.
         */
        public String sprayMode = "SCHEMATIC";
        public String spraySize = "ONE_BY_ONE";
        public String paintColor = "white";
    }

    @Environment(EnvType.CLIENT)
    public static class EasyPlaceMarketConfig {
        public boolean enabled = true;
    }
}
