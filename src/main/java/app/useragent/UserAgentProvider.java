/*
 * Produces a user-agent string from AgentEntry objects. The Firebase component collects every
 * registered entry from the container, the constructor joins them once into a fixed base string,
 * and getUserAgent appends whatever entries AgentSettings holds at the time of each call.
 */
package app.useragent;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class UserAgentProvider implements UserAgentSource
{

    private final String baseAgent;
    private final AgentSettings agentSettings;


    public static Component<UserAgentSource> component()
    {
        return Component.builder(UserAgentSource.class)
                .add(Dependency.setOf(AgentEntry.class))
                .factory(UserAgentProvider::createInstance)
                .build();
    }

    private static UserAgentSource createInstance(ComponentContainer container)
    {
        return new UserAgentProvider(container.setOf(AgentEntry.class), AgentSettings.getInstance());
    }

    UserAgentProvider(Set<AgentEntry> agents, AgentSettings agentSettings)
    {
        baseAgent = joinAgents(agents);
        this.agentSettings = agentSettings;
    }

    /**
     * Writes each entry as name/version, separated by single spaces with no trailing space;
     * entries a 1 and b 2 give "a/1 b/2", and an empty set gives an empty string. Order follows
     * the set's iterator.
     */
    private static String joinAgents(Set<AgentEntry> agents)
    {
        StringBuilder builder = new StringBuilder();

        for (Iterator<AgentEntry> iterator = agents.iterator(); iterator.hasNext(); )
        {
            AgentEntry entry = iterator.next();
            builder.append(entry.getName())
                    .append('/')
                    .append(entry.getVersion());
            if (iterator.hasNext())
            {
                builder.append(' ');
            }
        }

        return builder.toString();
    }

    @Override
    public String getUserAgent()
    {
        // The settings set is read on every call, so entries added after construction still
        // appear; with none, the cached base is returned unchanged.
        if (agentSettings.getAgents().isEmpty())
        {
            return baseAgent;
        }
        return baseAgent + " " + joinAgents(agentSettings.getAgents());
    }
}
