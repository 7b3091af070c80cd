package app.useragent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide set of extra agents, registered at run time in addition to the component ones.
 */
public final class AgentSettings {

    private static volatile AgentSettings instance;

    private final Set<AgentEntry> agents = new HashSet<>();

    public static AgentSettings getInstance() {
        AgentSettings local = instance;
        if (local == null) {
            synchronized (AgentSettings.class) {
                local = instance;
                if (local == null) {
                    instance = local = new AgentSettings();
                }
            }
        }
        return local;
    }

    public void registerVersion(String name, String version) {
        synchronized (agents) {
            agents.add(AgentEntry.create(name, version));
        }
    }

    /**
     * A snapshot: later registrations do not change the returned set.
     */
    public Set<AgentEntry> getAgents() {
        synchronized (agents) {
            return Collections.unmodifiableSet(new HashSet<>(agents));
        }
    }
}
