// Stand-in for Fuiou pay (not served by Maven here): the payment channel.
package com.fuiou.pay.sdk;

public enum FUPayType {
    ALIPAYJL, WX_MINI_PROGRAM
}
