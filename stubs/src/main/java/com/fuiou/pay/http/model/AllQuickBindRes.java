// Stand-in for Fuiou pay (not served by Maven here): a bank card query answer.
package com.fuiou.pay.http.model;

public class AllQuickBindRes {
}
