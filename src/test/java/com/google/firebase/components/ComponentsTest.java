/*
 * Tests of ComponentRuntime and EventBus use three toy interfaces. The runtime should build
 * components lazily and once, check required dependencies and cycles when constructed, and let a
 * factory reach only the dependencies it declared. Eager components should be built before
 * publishing is enabled. The bus should deliver by event type on each subscriber's executor, queue
 * events until enabled, and refuse nulls.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

public class ComponentsTest {

    interface Engine {
    }

    interface Car {
        Engine engine();
    }

    interface Radio {
    }

    /**
     * Runs each task on the calling thread, so delivery has already happened when publish returns.
     */
    private static final Executor DIRECT = Runnable::run;

    /**
     * Each call to the factory increments `made`, so the tests can count how many engines were
     * built.
     */
    private static Component<Engine> engine(AtomicInteger made) {
        return Component.builder(Engine.class)
                .factory(container -> {
                    made.incrementAndGet();
                    return new Engine() {
                    };
                }).build();
    }

    /**
     * The dependency on Engine is required or optional as asked; the factory reads the engine
     * through the container.
     */
    private static Component<Car> car(boolean engineRequired) {
        return Component.builder(Car.class)
                .add(new Dependency(Engine.class, engineRequired))
                .factory(container -> {
                    Engine engine = container.get(Engine.class);
                    return () -> engine;
                }).build();
    }

    @Test
    public void containerResolvesLazilyOnceAndInDependencyOrder() {
        AtomicInteger made = new AtomicInteger();
        ComponentRegistrar registrar = () -> List.of(car(true));
        // The car comes through a registrar, and the engine is passed directly as an extra
        // component.
        ComponentRuntime container = new ComponentRuntime(DIRECT, List.of(registrar), engine(made));

        // Nothing is built when the runtime is constructed.
        assertEquals(0, made.get());
        Car car = (Car) container.get(Car.class);
        assertSame(container.get(Engine.class), car.engine());
        assertSame(car, container.get(Car.class));
        // One engine is built across the Car lookup, the Engine lookup and the second Car lookup.
        assertEquals(1, made.get());
        // Unregistered types give null for both the provider and the instance.
        assertNull(container.getProvider(Radio.class));
        assertNull(container.get(Radio.class));

        // The runtime registers the EventBus itself. Subscriber and Publisher resolve to the same
        // provider.
        Object bus = container.get(EventBus.class);
        assertTrue(bus instanceof EventBus);
        assertSame(container.getProvider(EventBus.class), container.getProvider(Subscriber.class));
        assertSame(container.getProvider(EventBus.class), container.getProvider(Publisher.class));
        assertThrows(NullPointerException.class, () -> container.getProvider(null));
    }

    @Test
    public void missingRequiredDependencyIsRefusedOptionalIsNot() {
        // A missing required dependency fails at construction, and the message names both the
        // component and the missing type.
        DependencyException refused = assertThrows(DependencyException.class, () -> new ComponentRuntime(DIRECT, List.of(), car(true)));
        assertTrue(refused.getMessage(), refused.getMessage().contains(Car.class.getName()));
        assertTrue(refused.getMessage(), refused.getMessage().contains(Engine.class.getName()));

        // A missing optional dependency resolves to null instead.
        ComponentRuntime container = new ComponentRuntime(DIRECT, List.of(), car(false));
        assertNull(((Car) container.get(Car.class)).engine());
    }

    @Test
    public void dependencyCycleIsRefused() {
        // Engine requires Car, and Car requires Engine, so the runtime refuses the pair as a
        // cycle.
        Component<Engine> engine = Component.builder(Engine.class)
                .add(new Dependency(Car.class, true)).factory(container -> null).build();
        DependencyException refused = assertThrows(DependencyException.class, () -> new ComponentRuntime(DIRECT, List.of(), car(true), engine));
        assertTrue(refused.getMessage(), refused.getMessage().contains("cycle"));
    }

    @Test
    public void instanceReachesOnlyItsDeclaredDependencies() {
        // Radio declares no dependencies, so its factory's request for Engine throws, even though
        // Engine is registered.
        Component<Radio> radio = Component.builder(Radio.class)
                .factory(container -> {
                    container.get(Engine.class);
                    return new Radio() {
                    };
                }).build();
        ComponentRuntime container = new ComponentRuntime(DIRECT, List.of(), engine(new AtomicInteger()), radio);
        assertThrows(IllegalArgumentException.class, () -> container.get(Radio.class));
    }

    @Test
    public void startMakesEagerComponentsThenEnablesTheBus() {
        List<String> seen = new ArrayList<>();
        // Publishes while it is being created, to show when the bus starts delivering.
        Component<Engine> always = Component.builder(Engine.class)
                .add(new Dependency(Publisher.class, true)).alwaysEager()
                .factory(container -> {
                    seen.add("engine made");
                    container.get(Publisher.class).publish(new Event<>(String.class, "engine started"));
                    seen.add("engine published");
                    return new Engine() {
                    };
                }).build();
        AtomicInteger radios = new AtomicInteger();
        Component<Radio> defaultApp = Component.builder(Radio.class)
                .eagerInDefaultApp().factory(container -> {
                    radios.incrementAndGet();
                    return new Radio() {
                    };
                }).build();

        ComponentRuntime container = new ComponentRuntime(DIRECT, List.of(), always, defaultApp);
        ((Subscriber) container.get(Subscriber.class)).subscribe(String.class, event -> seen.add(event.getPayload()));
        // With false, only alwaysEager components are built. "engine started" arrives after
        // "engine published", even with the direct executor, so the bus was enabled only after the
        // factory returned.
        container.initializeEagerComponents(false);
        assertEquals(List.of("engine made", "engine published", "engine started"), seen);
        // eagerInDefaultApp components are skipped when false is passed.
        assertEquals(0, radios.get());

        ComponentRuntime defaultAppContainer = new ComponentRuntime(DIRECT, List.of(), always, defaultApp);
        // Passing true also builds the eagerInDefaultApp component.
        defaultAppContainer.initializeEagerComponents(true);
        assertEquals(1, radios.get());
    }

    @Test
    public void busDeliversByTypeOnEachSubscribersExecutor() {
        List<String> ran = new ArrayList<>();
        // The bus's default executor records "default" before each task it runs.
        EventBus bus = new EventBus(task -> {
            ran.add("default");
            task.run();
        });
        // Enabled first, so the publishes below are delivered at once.
        bus.enablePublishingAndFlushPending();
        List<Object> strings = new ArrayList<>();
        List<Object> numbers = new ArrayList<>();
        EventHandler<Object> stringHandler = event -> strings.add(event.getPayload());
        bus.subscribe(String.class, stringHandler);
        // Subscribing the same handler twice still delivers "salam" only once.
        bus.subscribe(String.class, stringHandler);
        // This subscriber's own executor runs its deliveries instead of the default one.
        bus.subscribe(Integer.class, task -> {
            ran.add("own");
            task.run();
        }, event -> numbers.add(event.getPayload()));

        bus.publish(new Event<>(String.class, "salam"));
        bus.publish(new Event<>(Integer.class, 5));
        // No subscriber listens for Long, so this event reaches nobody.
        bus.publish(new Event<>(Long.class, 6L));
        assertEquals(List.of("salam"), strings);
        assertEquals(List.of(5), numbers);
        // One entry per delivery: the string went through the default executor, the integer
        // through its own.
        assertEquals(List.of("default", "own"), ran);
    }

    @Test
    public void busQueuesEventsUntilEnabledThenReplaysThemInOrder() {
        EventBus bus = new EventBus(DIRECT);
        List<Object> seen = new ArrayList<>();
        bus.subscribe(Integer.class, event -> seen.add(event.getPayload()));
        for (int k = 1; k <= 3; k++) {
            // Published before the bus is enabled, so these events are held back.
            bus.publish(new Event<>(Integer.class, k));
        }
        assertEquals(List.of(), seen);
        bus.enablePublishingAndFlushPending();
        // Enabling replays the held events in the order they were published.
        assertEquals(List.of(1, 2, 3), seen);
    }

    @Test
    public void busRefusesNulls() {
        EventBus bus = new EventBus(DIRECT);
        EventHandler<Object> handler = event -> { };
        // A null event, a null type, a null handler or a null executor each throw
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> bus.publish(null));
        assertThrows(NullPointerException.class, () -> bus.subscribe(null, handler));
        assertThrows(NullPointerException.class, () -> bus.subscribe(String.class, null));
        assertThrows(NullPointerException.class, () -> bus.subscribe(String.class, null, handler));
    }
}
