/*
 * Holds one int constant, 0x7F050000, above every layout constant value.
 */
package com.draneza.investment;

public final class R$raw
{
    public static final int mo_scanner_beep = 2131034112;

    public R$raw()
    {
    }
}
