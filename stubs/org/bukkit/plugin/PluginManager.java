// Stand-in for the Bukkit server API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();
	private final List<Map.Entry<Listener, Plugin>> listeners = new CopyOnWriteArrayList<>();

	public Plugin getPlugin(String name) { return plugins.get(name); }

	/** Creates the main class that plugin.yml names. */
	public Plugin loadPlugin() throws ReflectiveOperationException {
		PluginDescriptionFile desc = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		Plugin plugin = (Plugin) Class.forName(desc.getMain()).getDeclaredConstructor().newInstance();
		plugins.put(desc.getName(), plugin);
		return plugin;
	}

	/**
	 * No enabled-state check or enable event here, unlike Bukkit.
	 */
	public void enablePlugin(Plugin plugin) { plugin.onEnable(); }

	public void disablePlugin(Plugin plugin) {
		plugin.onDisable();
		// Scheduled tasks keep running, unlike Bukkit.
		listeners.removeIf(l -> l.getValue() == plugin);
	}

	public void registerEvents(Listener listener, Plugin plugin) { listeners.add(Map.entry(listener, plugin)); }

	public void callEvent(Event event) {
		for (Map.Entry<Listener, Plugin> l : listeners) {
			for (Method m : l.getKey().getClass().getMethods()) {
				if (!m.isAnnotationPresent(EventHandler.class) || !m.getParameterTypes()[0].isInstance(event)) continue;
				try {
					m.invoke(l.getKey(), event);
				} catch (ReflectiveOperationException e) {
					// A failing handler aborts the whole call here; Bukkit logs it and goes on to
					// other listeners.
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
