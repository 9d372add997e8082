package com.evvimex;

public final class R {
}
