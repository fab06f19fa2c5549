package com.google.firebase.components;

import com.google.android.gms.common.internal.aa;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Event bus that allows to publish various events at any time, and register to receive them. Other
 * systems can then register to listen to events of specific type.
 *
 * The listeners can subscribe either using their supplied {@link Executor} or the default one.
 */
class n implements com.google.firebase.a.c_2, com.google.firebase.a.d {

  private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.a.b_2<Object>, Executor>>
      subscribers = new HashMap<>();
  /**
   * A non-null queue means delivery is off and events are held. Null means events go straight to
   * subscribers.
   */
  private Queue<com.google.firebase.a.a_2<?>> pendingEvents = new ArrayDeque<>();

  private final Executor executor;

  n(Executor defaultExecutor) {
    this.executor = defaultExecutor;
  }

  public void a(final com.google.firebase.a.a_2<?> event) {
    aa.a(event);
    // The null check and the add share the lock, so no event can enter the queue after a() has
    // taken it.
    synchronized (this) {
      if (pendingEvents != null) {
        pendingEvents.add(event);
        return;
      }
    }
    // Dispatch runs outside the lock, and each handler runs on the executor it subscribed with.
    for (Map.Entry<com.google.firebase.a.b_2<Object>, Executor> entry : getSubscribers(event)) {
      entry.getValue().execute(() -> entry.getKey().a(event));
    }
  }

  private synchronized Set<Map.Entry<com.google.firebase.a.b_2<Object>, Executor>> getSubscribers(
      com.google.firebase.a.a_2<?> event) {
    ConcurrentHashMap<com.google.firebase.a.b_2<Object>, Executor> subscribersForType =
        subscribers.get(event.a());
    if (subscribersForType == null) {
      return Collections.emptySet();
    }
    // This returns the live ConcurrentHashMap view. Its weakly consistent iteration lets
    // subscribes run during dispatch, but a handler added mid-dispatch may miss the event.
    return subscribersForType.entrySet();
  }

  /**
   * Adds the given handler as a subscriber for events of the given type.
   *
   * @param type the class object that handler expects to receive.
   * @param executor the executor to be used for the handler.
   * @param handler the handler to be called with the parameterized type of the publish event.
   */
  @Override
  public synchronized <T> void a(
      Class<T> type, Executor executor, com.google.firebase.a.b_2<? super T> handler) {
    aa.a(type);
    aa.a(handler);
    aa.a(executor);
    // Subscribing the same handler twice for a type keeps one entry, with the later executor.
    if (!subscribers.containsKey(type)) {
      subscribers.put(type, new ConcurrentHashMap<>());
    }
    @SuppressWarnings("unchecked")
    com.google.firebase.a.b_2<Object> castedHandler = (com.google.firebase.a.b_2<Object>) handler;
    subscribers.get(type).put(castedHandler, executor);
  }

  /**
   * Adds the given handler as a subscriber for events of the given type.
   *
   * @param type the class object that handler expects to receive.
   * @param handler the handler to be called with the parameterized type of the publish event. The
   *     executer for the handler will be the default executor given to the event bus.
   */
  @Override
  public <T> void a(Class<T> type, com.google.firebase.a.b_2<? super T> handler) {
    this.a(type, this.executor, handler);
  }

  /**
   * Enables publishing of queued events to registered subscribers. Once enabled, it
   * will not be disabled.
   */
  final void a() {
    // The queue is swapped to null under the lock and replayed outside it. Each replayed a(event)
    // then dispatches directly, in FIFO order.
    Queue<com.google.firebase.a.a_2<?>> oldQueue = null;
    synchronized (this) {
      if (this.pendingEvents != null) {
        oldQueue = this.pendingEvents;
        this.pendingEvents = null;
      }
    }
    if (oldQueue != null) {
      for (com.google.firebase.a.a_2<?> event : oldQueue) {
        this.a(event);
      }
    }
  }

}
