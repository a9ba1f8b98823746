package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's Address, written from the app's calls: the street part
 * of a location's address; a part that is not known is an empty string.
 */
public final class Address {
    public final String street;
    public final String streetNumber;

    Address(String street, String streetNumber) {
        this.street = street == null ? "" : street;
        this.streetNumber = streetNumber == null ? "" : streetNumber;
    }
}
