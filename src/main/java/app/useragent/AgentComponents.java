/*
 * Builds Firebase components that each add one AgentEntry to the set of agent entries: componentOf
 * uses a fixed name and version, while create defers the version until the container can supply
 * the Context.
 */
package app.useragent;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class AgentComponents
{

    public static Component<?> create(String name, ContextToString<Context> contextToString)
    {
        // Declaring Context as a required dependency lets the factory fetch it from the container
        // when the entry is built.
        return Component.intoSetBuilder(AgentEntry.class)
                .add(Dependency.required(Context.class))
                .factory(container -> resolve(name, contextToString, container))
                .build();
    }

    public static Component<?> componentOf(String name, String version)
    {
        return Component.intoSet(AgentEntry.create(name, version), AgentEntry.class);
    }

    private static AgentEntry resolve(String name, ContextToString contextToString, ComponentContainer container)
    {
        return AgentEntry.create(name, contextToString.apply(container.get(Context.class)));
    }


    /**
     * Maps a context to the version string of an entry.
     */
    public interface ContextToString<T>
    {
        String apply(T context);
    }

}
