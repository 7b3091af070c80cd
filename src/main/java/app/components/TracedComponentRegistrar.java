/*
 * Wraps each named component's factory so that creating its instance is recorded as an Android
 * trace section labelled with the component's name. Unnamed components pass through unchanged, and
 * the returned list keeps the registrar's order.
 */
package app.components;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

public class TracedComponentRegistrar implements ComponentRegistrarProcessor {

  private static Object runTraced(
      String traceTag, Component<?> component, ComponentContainer container) {
    try {
      Trace.beginSection(traceTag);
      return component.getFactory().create(container);
    } finally {
      // This runs in finally so each begun section is ended even if the factory throws, which
      // keeps trace sections balanced.
      Trace.endSection();
    }
  }

  @Override
  public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
    List<Component<?>> components = new ArrayList<>();

    for (Component<?> component : componentRegistrar.getComponents()) {
      String traceTag = component.getName();
      if (traceTag != null) {
        // Named components get a factory that traces their creation.
        final Component<?> original = component;
        component =
            component.withFactory(
                new ComponentFactory() {
                  final String tag = traceTag;
                  final Component<?> target = original;

                  @Override
                  public Object create(ComponentContainer container) {
                    // This delegates to the unwrapped original component's factory, so the new
                    // factory does not end up calling itself.
                    return runTraced(tag, target, container);
                  }
                });
      }
      components.add(component);
    }
    return components;
  }
}
