/*
 * Generic envelope whose data field holds a payload of type T.
 */
package com.thl.thl_advertlibrary.network.bean;

/**
 * The ad server's answer: {"data": …}.
 */
public class Fhad_BaseModel<T> {
    private T data;

    public T getData() {
        return data;
    }
}
