package com.google.firebase.components;

import com.google.android.gms.common.internal.aa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/** Simple {@link b_2} implementation backed by maps and lists. */
public final class l implements b_2 {
  /**
   * Each interface maps to one provider. HashMap.put replaces, so if two components declare the
   * same interface, the later one in componentList wins.
   */
  private final Map<Class<?>, p<?>> components = new HashMap<>();

  private final n eventBus;
  private final List<a_2<?>> componentList;

  public l(
      Executor defaultEventExecutor,
      Iterable<e> registrars,
      a_2<?>... componentList) {
    this.eventBus = new n(defaultEventExecutor);

    List<a_2<?>> processedComponentList = new ArrayList<>();
    // The event bus is added ahead of registrar and explicit components. Other components can then
    // depend on n or either event interface.
    processedComponentList.add(a_2.a(eventBus, n.class,
        com.google.firebase.a.d.class, com.google.firebase.a.c_2.class));
    for (e registrar : registrars) {
      processedComponentList.addAll(registrar.getComponents());
    }
    Collections.addAll(processedComponentList, componentList);
    this.componentList = Collections.unmodifiableList(m.a(processedComponentList));
    for (a_2<?> component : this.componentList) {
      registerComponent(component);
    }
    checkDependencies();
  }

  @Override
  public final <T> com.google.firebase.b.a_2<T> b(Class<T> anInterface) {
    aa.a(anInterface, "Null interface requested.");
    @SuppressWarnings("unchecked") // Unchecked cast is safe as long as the map is structured well.
    com.google.firebase.b.a_2<T> result = (com.google.firebase.b.a_2<T>) components.get(anInterface);
    return result;
  }

  public final void a(boolean eagerProvidersOnly) {
    for (a_2<?> component : componentList) {
      if (component.e() || (component.f() && eagerProvidersOnly)) {
        // Every interface of a component maps to the same provider, so looking up the first one is
        // enough.
        this.a(component.a().iterator().next());
      }
    }
    // The bus is enabled only after eager components are set up. Events they publish stay queued
    // until this point.
    eventBus.a();
  }

  private <T> void registerComponent(a_2<T> component) {
    p<T> provider =
        new p<>(component.c(), new r(component, this));
    for (Class<? super T> iface : component.a()) {
      this.components.put(iface, provider);
    }
  }

  private void checkDependencies() {
    for (a_2<?> component : componentList) {
      for (f dependency : component.b()) {
        // Only dependencies whose b() is true must be present. Presence is checked by interface
        // key alone.
        if (dependency.b() && !components.containsKey(dependency.a())) {
          throw new i(
              String.format(
                  "Unsatisfied dependency for component %s: %s", component, dependency.a()));
        }
      }
    }
  }

  @Override
  public final Object a(Class anInterface) {
    return c_2.a(this, anInterface);
  }
}
