/*
 * Drives the RxBus singleton through one lifecycle: a String registration with a callback, an
 * Integer registration observed through a TestSubscriber, posts of each type, unregistering by
 * type, then unregistering everything. The last assertion expects unregisterAll to drop the
 * singleton, so getInstance afterwards returns a new bus.
 */
package com.renmelio.common.fastread.doudou.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.subscribers.TestSubscriber;

import org.junit.Test;

/** RxBus hands each posted event to the registrations of its type, until they are unregistered. */
public class RxBusTest {

    @Test
    public void postReachesRegistrationsOfItsTypeUntilUnregistered() {
        RxBus bus = RxBus.getInstance();
        List<String> strings = new ArrayList<>();
        bus.register(String.class, strings::add);
        TestSubscriber<Integer> numbers = bus.register(Integer.class).test();

        bus.post("shelf");
        bus.post(7);
        // Once the String registration is removed, "after" must not reach the list, which is why
        // the list holds only "shelf".
        bus.unregister(String.class);
        bus.post("after");

        assertEquals(Arrays.asList("shelf"), strings);
        numbers.assertValues(7).assertNotComplete();

        // The Integer stream stays open until this call, which completes it and leaves the bus
        // with no subscribers.
        bus.unregisterAll();
        numbers.assertComplete();
        assertFalse(bus.hasSubscribers());
        assertNotSame(bus, RxBus.getInstance());
    }
}
