// Stand-in for Create's AllConfigs (not the real code): the one server setting the mod reads.
package com.simibubi.create.infrastructure.config;

public final class AllConfigs {
    private static final Server SERVER = new Server();

    private AllConfigs() {}
    public static Server server() { return SERVER; }

    public static final class Server {
        public final Kinetics kinetics = new Kinetics();
    }

    public static final class Kinetics {
        public final ConfigInt maxChainConveyorLength = new ConfigInt(32);
    }

    public static final class ConfigInt {
        private final int value;

        ConfigInt(int value) { this.value = value; }
        public Integer get() { return value; }
    }
}
