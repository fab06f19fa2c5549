package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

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
class EventBus implements Publisher, Subscriber {

  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>>
      subscribers = new HashMap<>();
  /**
   * A non-null queue means delivery is off and events are held. Null means events go straight to
   * subscribers.
   */
  private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

  private final Executor executor;

  EventBus(Executor defaultExecutor) {
    this.executor = defaultExecutor;
  }

  public void publish(final Event<?> event) {
    Preconditions.checkNotNull(event);
    // The null check and the add share the lock, so no event can enter the queue after
    // enablePublishingAndFlushPending() has taken it.
    synchronized (this) {
      if (pendingEvents != null) {
        pendingEvents.add(event);
        return;
      }
    }
    // Dispatch runs outside the lock, and each handler runs on the executor it subscribed with.
    for (Map.Entry<EventHandler<Object>, Executor> entry : getSubscribers(event)) {
      entry.getValue().execute(() -> entry.getKey().handle(event));
    }
  }

  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getSubscribers(
      Event<?> event) {
    ConcurrentHashMap<EventHandler<Object>, Executor> subscribersForType =
        subscribers.get(event.getType());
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
  public synchronized <T> void subscribe(
      Class<T> type, Executor executor, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    Preconditions.checkNotNull(executor);
    // Subscribing the same handler twice for a type keeps one entry, with the later executor.
    if (!subscribers.containsKey(type)) {
      subscribers.put(type, new ConcurrentHashMap<>());
    }
    @SuppressWarnings("unchecked")
    EventHandler<Object> castedHandler = (EventHandler<Object>) handler;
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
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    this.subscribe(type, this.executor, handler);
  }

  /**
   * Enables publishing of queued events to registered subscribers. Once enabled, it
   * will not be disabled.
   */
  final void enablePublishingAndFlushPending() {
    // The queue is swapped to null under the lock and replayed outside it. Each replayed
    // publish(event) then dispatches directly, in FIFO order.
    Queue<Event<?>> oldQueue = null;
    synchronized (this) {
      if (this.pendingEvents != null) {
        oldQueue = this.pendingEvents;
        this.pendingEvents = null;
      }
    }
    if (oldQueue != null) {
      for (Event<?> event : oldQueue) {
        this.publish(event);
      }
    }
  }

}
