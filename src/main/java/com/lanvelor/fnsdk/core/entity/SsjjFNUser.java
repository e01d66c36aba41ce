package com.lanvelor.fnsdk.core.entity;

/** A signed-in user; ext is the platform's JSON. */
public class SsjjFNUser {
    /**
     * Plain holder with no checks, so any field may be null.
     */
    public String uid;
    public String name;
    public String ext;
}
