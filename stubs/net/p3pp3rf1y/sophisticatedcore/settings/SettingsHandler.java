// Stand-in for Sophisticated Core's SettingsHandler (not the real code): one instance per settings category.
package net.p3pp3rf1y.sophisticatedcore.settings;

import java.util.HashMap;
import java.util.Map;

public class SettingsHandler {
    private final Map<Class<?>, Object> categories = new HashMap<>();

    public <T> T getTypeCategory(Class<T> type) {
        return type.cast(categories.computeIfAbsent(type, t -> {
            try { return t.getConstructor().newInstance(); } catch (ReflectiveOperationException e) { throw new IllegalArgumentException(e); }
        }));
    }
}
