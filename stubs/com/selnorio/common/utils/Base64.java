package com.selnorio.common.utils;

/**
 * Stand-in for the maker's decoder of the strings the code keeps hidden. It is no working
 * decoder: decode hands its input back as it is, so the hidden strings stay hidden.
 */
public class Base64 {

    public static byte[] decode(byte[] data) {
        return data;
    }
}
