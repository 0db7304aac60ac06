package com.draneza.investment;

public final class R {
}
