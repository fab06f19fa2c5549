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

import com.google.firebase.a.a_2;
import com.google.firebase.a.b_2;
import com.google.firebase.a.c_2;
import com.google.firebase.a.d;

public class ComponentsTest {

    interface Engine {
    }

    interface Car {
        Engine engine();
    }

    interface Radio {
    }

    private static final Executor DIRECT = Runnable::run;

    private static com.google.firebase.components.a_2<Engine> engine(AtomicInteger made) {
        return com.google.firebase.components.a_2.builder(Engine.class)
                .factory(container -> {
                    made.incrementAndGet();
                    return new Engine() {
                    };
                }).build();
    }

    private static com.google.firebase.components.a_2<Car> car(boolean engineRequired) {
        return com.google.firebase.components.a_2.builder(Car.class)
                .add(new f(Engine.class, engineRequired))
                .factory(container -> {
                    Engine engine = container.a(Engine.class);
                    return () -> engine;
                }).build();
    }

    @Test
    public void containerResolvesLazilyOnceAndInDependencyOrder() {
        AtomicInteger made = new AtomicInteger();
        e registrar = () -> List.of(car(true));
        l container = new l(DIRECT, List.of(registrar), engine(made));

        assertEquals(0, made.get());
        Car car = (Car) container.a(Car.class);
        assertSame(container.a(Engine.class), car.engine());
        assertSame(car, container.a(Car.class));
        assertEquals(1, made.get());
        assertNull(container.b(Radio.class));
        assertNull(container.a(Radio.class));

        Object bus = container.a(n.class);
        assertTrue(bus instanceof n);
        assertSame(container.b(n.class), container.b(d.class));
        assertSame(container.b(n.class), container.b(c_2.class));
        assertThrows(NullPointerException.class, () -> container.b(null));
    }

    @Test
    public void missingRequiredDependencyIsRefusedOptionalIsNot() {
        i refused = assertThrows(i.class, () -> new l(DIRECT, List.of(), car(true)));
        assertTrue(refused.getMessage(), refused.getMessage().contains(Car.class.getName()));
        assertTrue(refused.getMessage(), refused.getMessage().contains(Engine.class.getName()));

        l container = new l(DIRECT, List.of(), car(false));
        assertNull(((Car) container.a(Car.class)).engine());
    }

    @Test
    public void dependencyCycleIsRefused() {
        com.google.firebase.components.a_2<Engine> engine = com.google.firebase.components.a_2.builder(Engine.class)
                .add(new f(Car.class, true)).factory(container -> null).build();
        i refused = assertThrows(i.class, () -> new l(DIRECT, List.of(), car(true), engine));
        assertTrue(refused.getMessage(), refused.getMessage().contains("cycle"));
    }

    @Test
    public void instanceReachesOnlyItsDeclaredDependencies() {
        com.google.firebase.components.a_2<Radio> radio = com.google.firebase.components.a_2.builder(Radio.class)
                .factory(container -> {
                    container.a(Engine.class);
                    return new Radio() {
                    };
                }).build();
        l container = new l(DIRECT, List.of(), engine(new AtomicInteger()), radio);
        assertThrows(IllegalArgumentException.class, () -> container.a(Radio.class));
    }

    @Test
    public void startMakesEagerComponentsThenEnablesTheBus() {
        List<String> seen = new ArrayList<>();
        com.google.firebase.components.a_2<Engine> always = com.google.firebase.components.a_2.builder(Engine.class)
                .add(new f(c_2.class, true)).alwaysEager()
                .factory(container -> {
                    seen.add("engine made");
                    container.a(c_2.class).a(new a_2<>(String.class, "engine started"));
                    seen.add("engine published");
                    return new Engine() {
                    };
                }).build();
        AtomicInteger radios = new AtomicInteger();
        com.google.firebase.components.a_2<Radio> defaultApp = com.google.firebase.components.a_2.builder(Radio.class)
                .eagerInDefaultApp().factory(container -> {
                    radios.incrementAndGet();
                    return new Radio() {
                    };
                }).build();

        l container = new l(DIRECT, List.of(), always, defaultApp);
        ((d) container.a(d.class)).a(String.class, event -> seen.add(event.b()));
        container.a(false);
        assertEquals(List.of("engine made", "engine published", "engine started"), seen);
        assertEquals(0, radios.get());

        l defaultAppContainer = new l(DIRECT, List.of(), always, defaultApp);
        defaultAppContainer.a(true);
        assertEquals(1, radios.get());
    }

    @Test
    public void busDeliversByTypeOnEachSubscribersExecutor() {
        List<String> ran = new ArrayList<>();
        n bus = new n(task -> {
            ran.add("default");
            task.run();
        });
        bus.a();
        List<Object> strings = new ArrayList<>();
        List<Object> numbers = new ArrayList<>();
        b_2<Object> stringHandler = event -> strings.add(event.b());
        bus.a(String.class, stringHandler);
        bus.a(String.class, stringHandler);
        bus.a(Integer.class, task -> {
            ran.add("own");
            task.run();
        }, event -> numbers.add(event.b()));

        bus.a(new a_2<>(String.class, "salam"));
        bus.a(new a_2<>(Integer.class, 5));
        bus.a(new a_2<>(Long.class, 6L));
        assertEquals(List.of("salam"), strings);
        assertEquals(List.of(5), numbers);
        assertEquals(List.of("default", "own"), ran);
    }

    @Test
    public void busQueuesEventsUntilEnabledThenReplaysThemInOrder() {
        n bus = new n(DIRECT);
        List<Object> seen = new ArrayList<>();
        bus.a(Integer.class, event -> seen.add(event.b()));
        for (int k = 1; k <= 3; k++) {
            bus.a(new a_2<>(Integer.class, k));
        }
        assertEquals(List.of(), seen);
        bus.a();
        assertEquals(List.of(1, 2, 3), seen);
    }

    @Test
    public void busRefusesNulls() {
        n bus = new n(DIRECT);
        b_2<Object> handler = event -> { };
        assertThrows(NullPointerException.class, () -> bus.a(null));
        assertThrows(NullPointerException.class, () -> bus.a(null, handler));
        assertThrows(NullPointerException.class, () -> bus.a(String.class, null));
        assertThrows(NullPointerException.class, () -> bus.a(String.class, null, handler));
    }
}
