package com.icbc.sms.service;

/** The enum of BuildType. */
public enum BuildType {

    /** product build mode. */
    Product,
    /** test build mode. */
    Test

}
