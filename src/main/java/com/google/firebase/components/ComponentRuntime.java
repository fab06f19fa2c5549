/*
 * Builds a dependency-injection container from components supplied by registrars and passed in
 * directly, plus an EventBus placed first so that others can depend on it. The constructor gathers
 * the list and passes it through CycleDetector.detect. It registers each component as one Lazy
 * provider, shared by every interface that component provides, and then checks that every required
 * dependency is present, throwing DependencyException if one is not. Lookups go through
 * getProvider or get, which give null for an interface no component provides. Each instance is
 * created on its first request and is handed a RestrictedComponentContainer limited to that
 * component's declared dependencies. initializeEagerComponents creates the eager instances and
 * then calls enablePublishingAndFlushPending on the event bus.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/** Simple {@link ComponentContainer} implementation backed by maps and lists. */
public final class ComponentRuntime implements ComponentContainer {
  /**
   * Keyed by each provided interface; several keys can point to one Lazy, so all interfaces of a
   * component yield the same instance.
   */
  private final Map<Class<?>, Lazy<?>> components = new HashMap<>();

  private final EventBus eventBus;
  private final List<Component<?>> componentList;

  public ComponentRuntime(
      Executor defaultEventExecutor,
      Iterable<ComponentRegistrar> registrars,
      Component<?>... componentList) {
    this.eventBus = new EventBus(defaultEventExecutor);

    List<Component<?>> processedComponentList = new ArrayList<>();
    // The event bus is added ahead of registrar and explicit components. Other components can then
    // depend on EventBus or either event interface.
    processedComponentList.add(Component.of(eventBus, EventBus.class,
        Subscriber.class, Publisher.class));
    for (ComponentRegistrar registrar : registrars) {
      processedComponentList.addAll(registrar.getComponents());
    }
    Collections.addAll(processedComponentList, componentList);
    this.componentList = Collections.unmodifiableList(CycleDetector.detect(processedComponentList));
    for (Component<?> component : this.componentList) {
      registerComponent(component);
    }
    checkDependencies();
  }

  @Override
  public final <T> Provider<T> getProvider(Class<T> anInterface) {
    Preconditions.checkNotNull(anInterface, "Null interface requested.");
    @SuppressWarnings("unchecked") // Unchecked cast is safe as long as the map is structured well.
    Provider<T> result = (Provider<T>) components.get(anInterface);
    return result;
  }

  public final void initializeEagerComponents(boolean eagerProvidersOnly) {
    for (Component<?> component : componentList) {
      // Always-eager components are created on every call, while eager-in-default-app ones are
      // created only when the flag is true; asking for the first provided interface is enough
      // because every interface shares one Lazy.
      if (component.isAlwaysEager() || (component.isEagerInDefaultApp() && eagerProvidersOnly)) {
        this.get(component.getProvidedInterfaces().iterator().next());
      }
    }
    eventBus.enablePublishingAndFlushPending();
  }

  private <T> void registerComponent(Component<T> component) {
    Lazy<T> provider =
        new Lazy<>(component.getFactory(), new RestrictedComponentContainer(component, this));
    for (Class<? super T> iface : component.getProvidedInterfaces()) {
      // put replaces an existing entry, so if two components provide the same interface, the one
      // later in componentList wins.
      this.components.put(iface, provider);
    }
  }

  private void checkDependencies() {
    for (Component<?> component : componentList) {
      for (Dependency dependency : component.getDependencies()) {
        // Only dependencies whose isRequired() is true must be present. Presence is checked by
        // interface key alone.
        if (dependency.isRequired() && !components.containsKey(dependency.getInterface())) {
          throw new DependencyException(
              String.format(
                  "Unsatisfied dependency for component %s: %s", component, dependency.getInterface()));
        }
      }
    }
  }

  @Override
  public final Object get(Class anInterface) {
    // Gives null when getProvider finds no entry; otherwise it gives the instance the shared Lazy
    // creates once.
    return AbstractComponentContainer.get(this, anInterface);
  }
}
