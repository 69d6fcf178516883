package com.kx.tstd.aligames;

public final class R {
}
