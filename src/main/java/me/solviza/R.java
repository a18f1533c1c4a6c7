package me.solviza;

public final class R {
}
