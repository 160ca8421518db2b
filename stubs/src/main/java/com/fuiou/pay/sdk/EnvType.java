// Stand-in for Fuiou pay (not served by Maven here): the payment environment.
package com.fuiou.pay.sdk;

public enum EnvType {
    PRO
}
