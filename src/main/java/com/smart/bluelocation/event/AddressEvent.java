/*
 * Immutable EventBus message carrying an address string set once at construction.
 */
package com.smart.bluelocation.event;

/**
 * My current address from the latest location fix.
 */
public class AddressEvent {
    private final String address;

    public AddressEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
