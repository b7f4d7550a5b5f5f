/*
 * Routes integer-keyed events to listeners that are held only through weak references, so
 * registering never keeps a listener alive. sendEvent posts a task through SdkEnv that walks the
 * listeners for the event and calls each live one. The working counter tracks posted tasks; while
 * it is above zero, register and unregister calls are queued in pendingActions instead of editing
 * the lists. The queue is drained under LOCK when the last posted task finishes, and also at the
 * start of requireEvent and sendEvent. Each listener object has one WeakReference in listeners,
 * shared by all of its event lists, so clearing that one reference drops the listener from every
 * event.
 */
package com.android.common;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class EventBus {

    /**
     * Maps an event id to the references to notify. The entries are the same WeakReference objects
     * kept in listeners, so clearing one silences that listener for every event.
     */
    private final SparseArray<ArrayList<WeakReference<EventListener>>> eventMaps = new SparseArray<>();
    /**
     * Holds one reference per distinct listener object, matched by identity. Registration reuses
     * this reference for each event list.
     */
    private final ArrayList<WeakReference<EventListener>> listeners = new ArrayList<>();
    /**
     * Register and unregister calls queued while a dispatch is marked in progress; they are
     * replayed under LOCK when the last pending dispatch ends, or by the next requireEvent or
     * sendEvent call.
     */
    private final Queue<Runnable> pendingActions = new LinkedList<>();
    /**
     * Guards eventMaps, listeners, pendingActions and working. Listener callbacks run outside it.
     */
    private final Object LOCK = new Object();

    public interface EventListener {
        void onReceiveEvent(int event, Object... parameters);
    }

    /**
     * Counts the dispatches posted and not yet run; while above zero, register and unregister are
     * deferred instead of changing the lists.
     */
    private int working = 0;

    /**
     * Shared instance returned by bus(). The constructor is not private, so separate buses can
     * still be created.
     */
    private static final EventBus DEFAULT_EVENT_BUS = new EventBus();

    public static EventBus bus() {
        return DEFAULT_EVENT_BUS;
    }

    /**
     * 是否有事件观察者注册
     */
    public boolean requireEvent(int event) {
        synchronized (LOCK) {
            // Queued changes are applied before the lookup, so the answer includes registrations
            // made while a dispatch was pending.
            if (pendingActions.size() > 0) {
                for (Runnable runnable; (runnable = pendingActions.poll()) != null; ) {
                    runnable.run();
                }
            }
            final ArrayList<WeakReference<EventListener>> eventListeners = eventMaps.get(event);
            if (eventListeners != null) {
                // A reference cleared by unregister(listener) stays listed until sendEvent prunes it.
                for (WeakReference<EventListener> listener : eventListeners) {
                    if (listener.get() != null) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public void sendEvent(final int event, final Object... parameters) {
        synchronized (LOCK) {
            if (pendingActions.size() > 0) {
                for (Runnable runnable; (runnable = pendingActions.poll()) != null; ) {
                    runnable.run();
                }
            }
            // Counted before posting, so a register or unregister made after this point and before
            // the task ends is queued. Example: two sends raise it to 2, and a register made then
            // waits. The first task brings it to 1 and changes nothing; the second brings it to 0
            // and applies the register.
            working++;

            SdkEnv.post(new Runnable() {
                @Override
                public void run() {
                    // The list is read when the posted task runs, not when sendEvent was called.
                    final ArrayList<WeakReference<EventListener>> eventListeners = eventMaps.get(event);
                    if (eventListeners != null) {
                        // Walks from the end so that removing a cleared entry at index i does not
                        // shift the entries still to be visited.
                        for (int i = eventListeners.size() - 1; i >= 0; i--) {
                            final WeakReference<EventListener> eventListener = eventListeners.get(i);
                            final EventListener listener = eventListener.get();
                            if (listener != null) {
                                // Any Exception or Error from a listener is printed and swallowed,
                                // so the remaining listeners are still called and working is still
                                // decremented.
                                try {
                                    listener.onReceiveEvent(event, parameters);
                                } catch (Exception | Error e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A cleared reference, from garbage collection or from
                                // unregister(listener), is pruned here. The removal is the only
                                // list edit made during a dispatch.
                                synchronized (LOCK) {
                                    eventListeners.remove(eventListener);
                                }
                            }
                        }
                    }
                    // Queued changes apply once no other dispatch is pending.
                    synchronized (LOCK) {
                        if (--working == 0) {
                            for (Runnable runnable; (runnable = pendingActions.poll()) != null; ) {
                                runnable.run();
                            }
                        }
                    }
                }
            });
        }

    }


    public void register(final EventListener eventListener, final int... events) {
        synchronized (LOCK) {
            // Created before any queuing, so a pending action holds only a weak reference. If the
            // listener is collected before the action replays, addPendingEventListeners returns
            // without registering it.
            final WeakReference<EventListener> listenerWeakReference = new WeakReference<>(eventListener);
            if (working > 0) {
                pendingActions.add(new Runnable() {
                    @Override
                    public void run() {
                        addPendingEventListeners(listenerWeakReference, events);
                    }
                });
            } else {
                addPendingEventListeners(listenerWeakReference, events);
            }
        }
    }

    private void addPendingEventListeners(final WeakReference<EventListener> listener, final int... events) {
        final EventListener eventListener = listener.get();
        if (eventListener == null) {
            return;
        }
        WeakReference<EventListener> listenerWeakReference = null;
        // Compares by identity, not equals. If several entries match, the last one is kept.
        for (WeakReference<EventListener> r : listeners) {
            if (r.get() == eventListener) {
                listenerWeakReference = r;
            }
        }
        if (listenerWeakReference == null) {
            listenerWeakReference = listener;
            listeners.add(listenerWeakReference);
        }



        for (int event : events) {
            ArrayList<WeakReference<EventListener>> eventListeners = eventMaps.get(event);
            if (eventListeners == null) {
                eventListeners = new ArrayList<>();
                eventMaps.put(event, eventListeners);
            }
            // Appends without checking for an existing entry. Registering the same listener twice
            // for one event lists it twice, so each send calls it twice, and one unregister for
            // that event removes only one copy.
            eventListeners.add(listenerWeakReference);
        }
    }

    public void unregister(final EventListener eventListener, final int... events) {
        synchronized (LOCK) {
            // Affects only the given events' lists. The entry in listeners stays, so a later
            // register reuses the same reference.
            final WeakReference<EventListener> listenerWeakReference = new WeakReference<>(eventListener);
            if (working > 0) {
                pendingActions.add(new Runnable() {
                    @Override
                    public void run() {
                        unregisterPendingEventListener(listenerWeakReference, events);
                    }
                });
            } else {
                unregisterPendingEventListener(listenerWeakReference, events);
            }
        }
    }

    private void unregisterPendingEventListener(final WeakReference<EventListener> listenerWeakReference, final int... events) {
        final EventListener eventListener = listenerWeakReference.get();
        if (eventListener == null) {
            return;
        }
        for (int event : events) {
            ArrayList<WeakReference<EventListener>> eventListeners = eventMaps.get(event);
            if (eventListeners != null) {
                // The break right after remove ends the for-each loop before the iterator can see
                // the changed list.
                for (WeakReference<EventListener> listener : eventListeners) {
                    if (listener.get() == eventListener) {
                        eventListeners.remove(listener);
                        break;
                    }
                }

                // The key is dropped once its list is empty, so eventMaps.get returns null and
                // requireEvent reports false.
                if (eventListeners.size() == 0) {
                    eventMaps.remove(event);
                }
            }
        }
    }

    public void unregister(final EventListener eventListener) {
        synchronized (LOCK) {
            final WeakReference<EventListener> listenerWeakReference = new WeakReference<>(eventListener);
            if (working > 0) {
                pendingActions.add(new Runnable() {
                    @Override
                    public void run() {
                        removePendingEventListener(listenerWeakReference);
                    }
                });
            } else {
                removePendingEventListener(listenerWeakReference);
            }
        }
    }

    private void removePendingEventListener(final WeakReference<EventListener> listenerWeakReference) {
        final EventListener eventListener = listenerWeakReference.get();
        if (eventListener == null) {
            return;
        }
        for (WeakReference<EventListener> listener : listeners) {
            if (listener.get() == eventListener) {
                // Clearing the shared reference makes every event-list entry for this listener
                // return null. Those entries are ignored by requireEvent and pruned by the next
                // dispatch of each event.
                listener.clear();
                listeners.remove(listener);
                break;
            }
        }

    }
}
